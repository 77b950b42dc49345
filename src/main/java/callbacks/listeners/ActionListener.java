package callbacks.listeners;

public interface ActionListener {
}
