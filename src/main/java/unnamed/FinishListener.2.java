package unnamed;

public interface FinishListener {
    void onFinished(boolean notifyOnFinish);
}
