/*
 * Holds only two cover-type constants, with the same values as DiaryBookTable's TYPE_LOCAL and
 * TYPE_CUSTOM.
 */
package com.lm.journal.an.db.table;

public class DiaryCoverTable {
    public static final int TYPE_LOCAL = 0;//本地封面
    public static final int TYPE_CUSTOM = 1;//自定义封面

}
