package listener;

/**
 * Click on a list item; position is the item's adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
