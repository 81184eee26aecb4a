package com.lm.journal.an.activity.mood_diary.model.action;

/**
 * This interface is used to describe the different kinds of actions a user can perform
 * on blocks in the editor.
 */
public interface EditAction {}
