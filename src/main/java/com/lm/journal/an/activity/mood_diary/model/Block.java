/*
 * Empty marker interface with no members, implemented by ImageBlock.
 */
package com.lm.journal.an.activity.mood_diary.model;

public interface Block {}
