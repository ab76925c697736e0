/*
 * Fills a person card for a charge-person record whose id arrives as the "id" custom parameter,
 * and hides the "chargeinfo" section whenever a lookup step yields nothing. setUserInfoToPage
 * chains three lookups (the record, the person file through the hspm IHSPMService, and the card
 * fields). It then passes the first card-field map to setLeaderInfo, setPrivacyToPage and
 * setInfoToPage, in that order. The page cache is the shared state. setLeaderInfo stores the
 * leader list and count for the "more" dialog. setPrivacyToPage stores the unmasked values before
 * masking them in place, and setDesensitizeToMap reads them back when view_desensitize is clicked.
 */
package kd.hrmp.hrpi.formplugin.web.chargeperson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.privacy.PrivacyCenterUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterField;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.lang.Lang;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.privacy.PrivacyCenterServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.common.util.HRImageUrlUtil;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hrmp.hrpi.business.domian.repository.HRPIChargePersonRepository;
import kd.hrmp.hrpi.common.HRPIChargePersonConstants;

public class ChargePersonCardPlugin extends HRDataBaseEdit implements HRPIChargePersonConstants {

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        // The caller must pass id as a decimal string, because Long.valueOf throws
        // NumberFormatException on anything else, null included.
        Long id = Long.valueOf((String) getView().getFormShowParameter().getCustomParam("id"));
        setUserInfoToPage(id);
    }

    private void setUserInfoToPage(Long id) {
        //根据当前所在岗位ID查询汇报岗位ID
        DynamicObject chargePerson =HRPIChargePersonRepository.getInstance().loadOneById(id);
        // A missing record hides the whole chargeinfo section and stops here. The two later empty
        // checks do the same.
        if (chargePerson == null){
            getView().setVisible(Boolean.FALSE, new String[]{"chargeinfo"});
            return;
        }
        // The record's chargeperson reference id is the key for getErmanFileByDepempId. It is
        // wrapped in a one-element list because the service takes a list.
        Long chargePersonId = chargePerson.getLong("chargeperson.id");
        List<Long> chargePersonList = new ArrayList<>(1);
        chargePersonList.add(chargePersonId);
        //根据汇报岗位ID，查询人员信息
        DynamicObject[] ermanFileByDepempArr = (DynamicObject[]) HRMServiceHelper.invokeHRService("hspm", "IHSPMService", "getErmanFileByDepempId", new Object[]{chargePersonList});
        if (ermanFileByDepempArr.length == 0) {
            getView().setVisible(Boolean.FALSE, new String[]{"chargeinfo"});
            return;
        }
        // Only the first returned file is used, even when the service returns several.
        Long fileId = ermanFileByDepempArr[0].getLong("id");
        List<Long> fileIds = new ArrayList<>(1);
        fileIds.add(fileId);
        //获取卡片字段（人员名称，工号，职位，性别，图片，手机号，邮箱）
        List<Map<String, Object>> personMapList = (List) HRMServiceHelper.invokeHRService("hspm", "IHSPMService", "getCardFields", new Object[]{fileIds});
        if (CollectionUtils.isEmpty(personMapList)) {
            getView().setVisible(Boolean.FALSE, new String[]{"chargeinfo"});
            return;
        }
        // Only the first card-field map is displayed.
        Map<String, Object> personMap = personMapList.get(0);
        Image image = this.getView().getControl("headsculpture");
        image.setUrl(HRImageUrlUtil.getImageFullUrl((String) personMap.get("headsculpture")));

        // setPrivacyToPage overwrites the desensitized entries of personMap with masked values, so
        // it must run before setInfoToPage writes the labels. With the two calls swapped, the
        // labels would show unmasked text.
        setLeaderInfo(personMap);
        setPrivacyToPage(personMap);
        setInfoToPage(personMap);
    }

    private void setInfoToPage(Map<String, Object> personMap) {
        Label nameLabel = this.getView().getControl("name");
        nameLabel.setText((String) personMap.get("name"));
        Label numberLabel = this.getView().getControl("number");
        numberLabel.setText((String) personMap.get("number"));
        // Position, gender, phone and email each hide their own control when empty, while name and
        // number are always written. For gender, phone and email the hidden key is the vectorap_*
        // control, not the label itself.
        if (HRStringUtils.isNotEmpty((String) personMap.get("position"))) {
            Label positionLabel = this.getView().getControl("position");
            positionLabel.setText((String) personMap.get("position"));
        } else {
            this.getView().setVisible(Boolean.FALSE, new String[]{"position"});
        }

        if (HRStringUtils.isNotEmpty((String) personMap.get("gender"))) {
            Label genderLabel = this.getView().getControl("gender");
            genderLabel.setText((String) personMap.get("gender"));
        } else {
            this.getView().setVisible(Boolean.FALSE, new String[]{"vectorap_sex"});
        }

        if (HRStringUtils.isNotEmpty((String) personMap.get("phone"))) {
            Label phoneLabel = this.getView().getControl("phone");
            phoneLabel.setText((String) personMap.get("phone"));
        } else {
            this.getView().setVisible(Boolean.FALSE, new String[]{"vectorap_phone"});
        }

        if (HRStringUtils.isNotEmpty((String) personMap.get("peremail"))) {
            Label peremailLabel = this.getView().getControl("peremail");
            peremailLabel.setText((String) personMap.get("peremail"));
        } else {
            this.getView().setVisible(Boolean.FALSE, new String[]{"vectorap_email"});
        }

    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // Both keys must be registered here, or click never receives events from them.
        addClickListeners(new String[]{"leader_more","view_desensitize"});
    }


    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control source = (Control)evt.getSource();
        String clickingButton = source.getKey();
        // The modal receives the JSON leader list and count that setLeaderInfo put in the page
        // cache. The "more" form reads both in its own plugin.
        if (HRStringUtils.equals(clickingButton, "leader_more")) {

            FormShowParameter showPersonInfoParameter = new FormShowParameter();
            showPersonInfoParameter.getOpenStyle().setShowType(ShowType.Modal);
            showPersonInfoParameter.setCustomParam("leader_more", getView().getPageCache().get("leader_more"));
            showPersonInfoParameter.setCustomParam("leader_number", getView().getPageCache().get("leader_number"));
            showPersonInfoParameter.setFormId("hrpi_chargepersoncardmore");
            this.getView().showForm(showPersonInfoParameter);
        }else if (HRStringUtils.equals(clickingButton, "view_desensitize")) {
            setDesensitizeToMap();
        }
    }

    /**
     * 脱敏字段设置成点击展示
     */
    private void setDesensitizeToMap() {
        // "person" holds the unmasked values that setPrivacyToPage cached before masking.
        String personInfo = getView().getPageCache().get("person");
        Map<String, Object> personMap = (Map<String, Object>) JSONObject.parse(personInfo);
        //判断是否为点击展示
        boolean nameClickView = checkClickView("hrpi_person","name");
        boolean personnumberClickView = checkClickView("hrpi_person","number");
        boolean genderClickView = checkClickView("hrpi_percre","gender");
        boolean positionClickView = checkClickView("hrpi_depemp","position");
        boolean phoneClickView = checkClickView("hrpi_percontact","phone");
        boolean peremailClickView = checkClickView("hrpi_percontact","peremail");

        // The reveal is one-shot: the button is hidden, and the labels are rewritten with the
        // cached originals.
        getView().setVisible(Boolean.FALSE, new String[]{"view_desensitize"});
        // Only fields whose strategy is CLICKVIEW get their original text back. A field masked
        // under any other strategy keeps the masked value that setInfoToPage set.
        if (nameClickView){
            Label nameLabel = this.getView().getControl("name");
            nameLabel.setText((String) personMap.get("name"));
        }
        if (personnumberClickView){
            Label numberLabel = this.getView().getControl("number");
            numberLabel.setText((String) personMap.get("number"));
        }
        if (positionClickView){
            Label positionLabel = this.getView().getControl("position");
            positionLabel.setText((String) personMap.get("position"));
        }
        if (genderClickView){
            Label genderLabel = this.getView().getControl("gender");
            genderLabel.setText((String) personMap.get("gender"));
        }
        if (phoneClickView){
            Label phoneLabel = this.getView().getControl("phone");
            phoneLabel.setText((String) personMap.get("phone"));
        }
        if (peremailClickView){
            Label peremailLabel = this.getView().getControl("peremail");
            peremailLabel.setText((String) personMap.get("peremail"));
        }
    }

    /**
     * 判断脱敏字段是否为点击展示
     */
    private boolean checkClickView(String entityNumber,String fieldName) {
        // An empty data object of the entity type is built only to serve the strategy lookup,
        // which is done for the LIST scene. The result is true only when the strategy equals
        // "CLICKVIEW", so a null strategy yields false.
        MainEntityType entityType = MetadataServiceHelper.getDataEntityType(entityNumber);
        DynamicObject dynamicObject = new DynamicObject(entityType);
        FilterField filterField = FilterField.create(entityType, fieldName);
        String strategy = PrivacyCenterUtils.getDesensitizeStrategy(filterField.getFieldProp(), "LIST", dynamicObject);
        if ("CLICKVIEW".equals(strategy)) {
            return true;
        }
        return false;
    }

    private void setLeaderInfo(Map<String, Object> personMap) {
        // "chargeinfo" is a list of leader maps with "headsculpture" and "name". When it is empty
        // the section is hidden. One leader hides the second slot (suffix 1) and the more link,
        // two leaders hide only the more link, and three or more show everything.
        List<Map<String, Object>> chargeInfoMapList = (List)personMap.get("chargeinfo");
        if (CollectionUtils.isEmpty(chargeInfoMapList)) {
            this.getView().setVisible(Boolean.FALSE, new String[]{"chargeinfo"});
        } else if (chargeInfoMapList.size() == 1) {
            this.getView().setVisible(Boolean.FALSE, new String[]{"leader_photo1", "leader_name1", "leader_more"});
        } else if (chargeInfoMapList.size() == 2) {
            this.getView().setVisible(Boolean.FALSE, new String[]{"leader_more"});
        }

        if (!CollectionUtils.isEmpty(chargeInfoMapList)) {
            // At most the two fixed slots, suffixed 0 and 1, are filled.
            for(int i = 0; i < Math.min(2, chargeInfoMapList.size()); ++i) {
                Map<String, Object> leaderMap = chargeInfoMapList.get(i);
                String leaderPhoto = "leader_photo" + i;
                String leaderName = "leader_name" + i;
                Image photo = this.getView().getControl(leaderPhoto);
                photo.setUrl(HRImageUrlUtil.getImageFullUrl((String)leaderMap.get("headsculpture")));
                Label name = this.getView().getControl(leaderName);
                name.setText((String)leaderMap.get("name"));
            }

            // For example, five leaders fill slots 0 and 1, the label reads "(5)", and the cached
            // list of all five feeds the more dialog.
            Label number = this.getView().getControl("leader_number");
            number.setText("(" + chargeInfoMapList.size() + ")");
            this.getView().getPageCache().put("leader_more", JSON.toJSONString(chargeInfoMapList));
            this.getView().getPageCache().put("leader_number", String.valueOf(chargeInfoMapList.size()));
        }

    }

    private void setPrivacyToPage(Map<String, Object> personMap) {
        // Each flag tells whether the field is desensitized for the current language in the LIST
        // scene.
        boolean namePrivacy = PrivacyCenterServiceHelper.isDesensitizeField("hrpi_person", "name", Lang.get().toString(), "LIST", null);
        boolean personnumberPrivacy = PrivacyCenterServiceHelper.isDesensitizeField("hrpi_person", "number", Lang.get().toString(), "LIST", null);
        boolean genderPrivacy = PrivacyCenterServiceHelper.isDesensitizeField("hrpi_percre", "gender", Lang.get().toString(), "LIST", null);
        boolean positionPrivacy = PrivacyCenterServiceHelper.isDesensitizeField("hrpi_depemp", "position", Lang.get().toString(), "LIST", null);
        boolean phonePrivacy = PrivacyCenterServiceHelper.isDesensitizeField("hrpi_percontact", "phone", Lang.get().toString(), "LIST", null);
        boolean peremailPrivacy = PrivacyCenterServiceHelper.isDesensitizeField("hrpi_percontact", "peremail", Lang.get().toString(), "LIST", null);
        // view_desensitize stays visible only when at least one field is desensitized and at least
        // one of the six has the CLICKVIEW strategy. The click-view check covers all six fields,
        // not only the masked ones. For example, a masked phone with no field set to click-view
        // hides the button.
        if (namePrivacy || personnumberPrivacy || genderPrivacy || positionPrivacy || phonePrivacy || peremailPrivacy) {
            this.getView().setVisible(Boolean.TRUE, new String[]{"view_desensitize"});
            boolean nameClickView = checkClickView("hrpi_person","name");
            boolean personnumberClickView = checkClickView("hrpi_person","number");
            boolean genderClickView = checkClickView("hrpi_percre","gender");
            boolean positionClickView = checkClickView("hrpi_depemp","position");
            boolean phoneClickView = checkClickView("hrpi_percontact","phone");
            boolean peremailClickView = checkClickView("hrpi_percontact","peremail");
            if (!nameClickView && !personnumberClickView && !genderClickView && !positionClickView && !phoneClickView && !peremailClickView){
                this.getView().setVisible(Boolean.FALSE, new String[]{"view_desensitize"});
            }
        }else {
        this.getView().setVisible(Boolean.FALSE, new String[]{"view_desensitize"});
        }

        // The originals are cached before the in-place masking below, so that setDesensitizeToMap
        // can restore them later.
        Map<String, Object> personInfoMap = Maps.newHashMap();
        personInfoMap.put("name",personMap.get("name"));
        personInfoMap.put("number",personMap.get("number"));
        personInfoMap.put("position",personMap.get("position"));
        personInfoMap.put("gender",personMap.get("gender"));
        personInfoMap.put("phone",personMap.get("phone"));
        personInfoMap.put("peremail",personMap.get("peremail"));
        this.getView().getPageCache().put("person", JSON.toJSONString(personInfoMap));

        // Masked values replace entries in the caller's map, and setInfoToPage then displays those
        // entries.
        if (namePrivacy) {
            String personName = (String)PrivacyCenterServiceHelper.getDesensitizeValue("hrpi_person", "name", Lang.get().toString(), "LIST", null,personMap.get("name"));
            personMap.put("name", personName);
        }
        if (personnumberPrivacy) {
            String personNumber = (String)PrivacyCenterServiceHelper.getDesensitizeValue("hrpi_person", "number", Lang.get().toString(), "LIST", null,personMap.get("number"));
            personMap.put("number", personNumber);
        }
        if (genderPrivacy) {
            String gender = (String)PrivacyCenterServiceHelper.getDesensitizeValue("hrpi_percre", "gender", Lang.get().toString(), "LIST", null,personMap.get("gender"));
            personMap.put("gender", gender);
        }
        if (positionPrivacy) {
            String posName = (String)PrivacyCenterServiceHelper.getDesensitizeValue("hrpi_depemp", "position", Lang.get().toString(), "LIST", null,personMap.get("position"));
            personMap.put("position", posName);
        }
        if (phonePrivacy) {
            String phone = (String)PrivacyCenterServiceHelper.getDesensitizeValue("hrpi_percontact", "phone", Lang.get().toString(), "LIST", null,personMap.get("phone"));
            personMap.put("phone", phone);
        }
        if (peremailPrivacy) {
            String peremail = (String)PrivacyCenterServiceHelper.getDesensitizeValue("hrpi_percontact", "peremail", Lang.get().toString(), "LIST", null,personMap.get("peremail"));
            personMap.put("peremail", peremail);
        }
    }
}
