/*
 * An empty subclass of PlaceholderBase that adds no members.
 */
package mapper;

final class DefaultPlaceholder extends PlaceholderBase {
}
