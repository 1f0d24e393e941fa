/*
 * Declares an empty final class with no members.
 */
package mapper;

final class Marker
{ 
}
