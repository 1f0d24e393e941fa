/*
 * Empty package-private final class; it declares no members or behaviour.
 */
package mapper;

final class PlaceholderHolder {
}
