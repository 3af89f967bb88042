package app.tasks;

/**
 * Hands the results of background tasks (AsyncResultTask) to their listeners.
 */
public class ResultHub {

    public interface ResultListener {
        void onResult(Object result);
    }
}
