/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form.events;

import java.io.File;
import java.util.EventObject;

/** The exported file of a list, before it is handed to the person. */
public class ExportFileEvent extends EventObject {
    private final File file;
    private String fileName;

    public ExportFileEvent(Object source, File file, String fileName) {
        super(source);
        this.file = file;
        this.fileName = fileName;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
