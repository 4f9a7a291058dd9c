package unnamed;

public interface ResultSupplier {
    Object call() throws Exception;
}
