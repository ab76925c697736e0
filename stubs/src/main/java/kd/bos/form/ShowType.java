/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form;

public enum ShowType {
    Modal, MainNewTabPage, NewWindow
}
