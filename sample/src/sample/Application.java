package sample;

/**
 * The sample application
 */
public class Application {
}
