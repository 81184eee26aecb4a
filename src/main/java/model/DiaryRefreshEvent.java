/*
 * Field-less signal class; subscribers react only to its type.
 */
package model;

public class DiaryRefreshEvent {
}
