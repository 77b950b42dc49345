package callbacks.listeners;

public interface EmptyCallback {
    // marker callback interface
}
