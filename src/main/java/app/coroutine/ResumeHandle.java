package app.coroutine;

// Only a parameter type of Resumer.tryResume; no member is called on it.
public interface ResumeHandle {
}
