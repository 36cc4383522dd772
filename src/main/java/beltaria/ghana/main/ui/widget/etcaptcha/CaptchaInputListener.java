/*
 * Receives the full code once every cell holds a character.
 */
package beltaria.ghana.main.ui.widget.etcaptcha;

public interface CaptchaInputListener {
    void onCaptchaInput(String captcha);
}
