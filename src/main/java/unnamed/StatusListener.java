/*
 * Callback for showing and hiding a status, with or without a message.
 */
package unnamed;

public interface StatusListener {
    void show();

    void showMessage(String message);

    void hide();

    void hideMessage(String message);
}
