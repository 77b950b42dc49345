package callbacks;

public interface Callback {
    // marker callback interface
}
