/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;

public interface IFormView {
    String getPageId();

    FormShowParameter getFormShowParameter();

    <T extends Control> T getControl(String key);

    void setVisible(Boolean visible, String... keys);

    void setEnable(Boolean enable, String... keys);

    IPageCache getPageCache();

    IDataModel getModel();

    void showForm(FormShowParameter parameter);

    void cacheFormShowParameter();

    void returnDataToParent(Object data);

    void close();

    OperationResult invokeOperation(String operateKey);

    void showConfirm(String message, MessageBoxOptions options, ConfirmCallBackListener listener);

    void showSuccessNotification(String message);

    void showTipNotification(String message);

    void showErrorNotification(String message);

    void updateView();

    IFormView getViewNoPlugin(String pageId);

    void sendFormAction(IFormView view);
}
