package callbacks;

public interface Observer {
    // marker callback interface
}
