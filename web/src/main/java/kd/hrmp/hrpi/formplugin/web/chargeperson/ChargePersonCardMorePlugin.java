/*
 * Renders a row of leader avatars at runtime from a JSON list and titles the dialog with the
 * leader count. loadCustomControlMetas parses the "leader_more" custom parameter. It then builds a
 * FlexPanelAp holding one 24px rounded ImageAp per entry through createLeadersFlexPanelAp, and
 * attaches the generated children to the form's existing "info_flex" control. afterBindData fills
 * the "leader_number" label from a second custom parameter. ChargePersonCardPlugin supplies both
 * parameters from its page cache when its leader_more control is clicked.
 */
package kd.hrmp.hrpi.formplugin.web.chargeperson;

import com.alibaba.fastjson.JSON;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Label;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.ImageAp;
import kd.hr.hbp.common.util.HRImageUrlUtil;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hrmp.hrpi.common.HRPIChargePersonConstants;

/*人员卡片-更多插件*/
public class ChargePersonCardMorePlugin extends HRDataBaseEdit implements HRPIChargePersonConstants {

    @Override
    public void loadCustomControlMetas(LoadCustomControlMetasArgs args) {
        super.loadCustomControlMetas(args);
        FormShowParameter source = (FormShowParameter)args.getSource();
        Map<String, Object> customParams = source.getCustomParams();
        // The value is a JSON array of maps, and each map may carry a "headsculpture" image path.
        String moreap = (String)customParams.get("leader_more");
        List<Map> lists = JSON.parseArray(moreap, Map.class);
        FlexPanelAp leadersFlexPanelAp = createLeadersFlexPanelAp(lists);
        Map<String, Object> mapHeadMap = new HashMap<>();
        mapHeadMap.put("id", "info_flex");
        // Only the "items" entry of the generated panel metadata is kept. The avatars therefore
        // become children of the existing "info_flex" control instead of a new nested panel.
        mapHeadMap.put("items", leadersFlexPanelAp.createControl().get("items"));
        args.getItems().add(mapHeadMap);
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        String number = (String)getView().getFormShowParameter().getCustomParam("leader_number");
        Label numberLabel = this.getView().getControl("leader_number");
        // The count is formatted into the localized resource string, so a leader_number of "5"
        // gives 直接上级(5) in the Chinese resource.
        numberLabel.setText(String.format(ResManager.loadKDString("直接上级(%s)", "ChargePersonCardMorePlugin_0", "hrmp-hrpi-formplugin", new Object[0]), number));
    }

    public static FlexPanelAp createLeadersFlexPanelAp(List<Map> personList) {
        FlexPanelAp myFlexFlexPanelAp = getMyFlexFlexPanelAp();
        // The list is walked backwards, so for three entries the images are added with keys
        // headsculpture_2, headsculpture_1 and headsculpture_0, in that order.
        for(int i = personList.size() - 1; i >= 0; --i) {
            Map<String, Object> map = personList.get(i);
            ImageAp headSculptureImageAp = getHeadSculptureImageAp(i);
            String pic = (String)map.getOrDefault("headsculpture", "");
            // An absent or empty path leaves the default head icon that getHeadSculptureImageAp
            // set.
            if (HRStringUtils.isNotEmpty(pic)) {
                headSculptureImageAp.setImageKey(HRImageUrlUtil.getImageFullUrl(pic));
            }

            myFlexFlexPanelAp.getItems().add(headSculptureImageAp);
        }

        return myFlexFlexPanelAp;
    }

    /**
     * This is a row-direction container aligned to the start on every axis, with wrapping turned
     * off, so a long list stays on one line.
     */
    public static FlexPanelAp getMyFlexFlexPanelAp() {
        FlexPanelAp ap = new FlexPanelAp();
        ap.setId("kVcGY4BJCq");
        ap.setDirection("row");
        ap.setAlignContent("flex-start");
        ap.setAlignItems("flex-start");
        ap.setJustifyContent("flex-start");
        ap.setIndex(6);
        ap.setKey("myflex");
        ap.setWrap(false);
        ap.setGrow(0);
        return ap;
    }

    public static ImageAp getHeadSculptureImageAp(int index) {
        ImageAp ap = new ImageAp();
        ap.setImageKey("/icons/pc/other/default_head.png");
        ap.setId("micCxIk7ib");
        ap.setRadius("12px");
        ap.setKey("headsculpture_" + index);
        ap.setHeight( new LocaleString("24px"));
        ap.setParentId("P6iQxj89uf");
        ap.setWidth( new LocaleString("24px"));
        ap.setGrow(0);
        ap.setShrink(1);
        // The 12px top and left margins space each avatar from its left neighbour and from the top
        // of the panel.
        Style style = new Style();
        Margin margin = new Margin();
        margin.setTop("12px");
        margin.setRight("0px");
        margin.setBottom("0px");
        margin.setLeft("12px");
        style.setMargin(margin);
        ap.setStyle(style);
        return ap;
    }
}
