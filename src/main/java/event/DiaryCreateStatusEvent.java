/*
 * Carries one int status, fixed by the constructor's single argument.
 */
package event;

public class DiaryCreateStatusEvent {
    public int status;

    public DiaryCreateStatusEvent(int status) {
        this.status = status;
    }
}
