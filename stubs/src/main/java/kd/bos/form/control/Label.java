/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form.control;

public class Label extends Control {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String describe() {
        return text == null ? "" : "text=" + text;
    }
}
