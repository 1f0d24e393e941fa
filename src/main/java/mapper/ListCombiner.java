/*
 * Contract for merging two linked lists into a single result list.
 */
package mapper;

import java.util.LinkedList;

interface ListCombiner {
	public LinkedList combine(LinkedList list1, LinkedList list2);
}
