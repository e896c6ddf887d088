/*
 * Stand-in for IndexableRecyclerView (not served): an item that says by which text it is indexed
 * (its first letter, or the pinyin initial of its first Chinese character, picks its group).
 * Items that don't implement it are indexed by their toString().
 */
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();
}
