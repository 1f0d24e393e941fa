/*
 * An empty base class with no members; DefaultPlaceholder extends it.
 */
package mapper;

class PlaceholderBase {
}
