/*
 * List response that carries a count and note records, reusing the DataDTO shape from NoteEntity.
 */
package com.lm.journal.an.network.entity.note;

import com.lm.journal.an.network.entity.Base2Entity;

import java.util.List;

public class NoteListEntity extends Base2Entity {

    public int count;
    public List<NoteEntity.DataDTO> list;

}
