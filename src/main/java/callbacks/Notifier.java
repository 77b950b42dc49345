package callbacks;

public interface Notifier {
    // marker callback interface
}
