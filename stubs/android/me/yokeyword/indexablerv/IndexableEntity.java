// Stand-in for the indexablerecyclerview library's IndexableEntity (library not served): an item
// that an IndexableAdapter groups by the first letter of one of its text fields.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    /** The text the item is indexed and sorted by. */
    String getFieldIndexBy();

    /** Receives that text back trimmed, when it had surrounding blanks. */
    void setFieldIndexBy(String indexField);

    /** Receives the key the item was sorted by (Latin text in lower case, other text as it is). */
    void setFieldPinyinIndexBy(String pinyin);
}
