package event;

public class DiaryChangeEvent3 {
}
