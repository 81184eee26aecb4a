package event;

public class DiaryChangeEvent2 {
}
