package com.zalledex.luat_to_tung_hinh_su.adapter;

// Lắng nghe tác động trong list.
public interface OnItemClickListener {
    /**
     * Positions are boxed Integer values, so a null argument is possible.
     */
    void onItemClick(Integer i);
    void onItemClick_home(Integer j);
    void onItemClick_copy(Model_dieuluat dieuluat);
}
