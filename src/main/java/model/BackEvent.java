/*
 * Empty marker class in the model package, with no fields.
 */
package model;

public class BackEvent {
}
