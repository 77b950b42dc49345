package callbacks;

public interface Receiver {
    // marker callback interface
}
