package event;

public class CyveNiaChangedEvent {
}
