/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.stub.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.Store;

/**
 * hspm person files (hspm_ermanfile): the files of position records, and the card of a file: the
 * person, the position, gender and picture, and the leaders (effective charge persons) of the
 * position's org.
 */
public class HspmService {
    public DynamicObject[] getErmanFileByDepempId(List<Long> depEmpIds) {
        return Store.query("hspm_ermanfile", new QFilter[]{new QFilter("depemp", "in", depEmpIds)}, null).toArray(new DynamicObject[0]);
    }

    public List<Map<String, Object>> getCardFields(List<Long> fileIds) {
        List<Map<String, Object>> cards = new ArrayList<>();
        for (DynamicObject file : Store.query("hspm_ermanfile", new QFilter[]{new QFilter("id", "in", fileIds)}, null)) {
            DynamicObject person = file.getDynamicObject("person");
            Map<String, Object> card = personCard(person);
            card.put("number", person.getString("number"));
            card.put("phone", person.getString("phone"));
            card.put("peremail", person.getString("email"));
            card.put("position", file.getString("depemp.position.name"));
            DynamicObject nonTsProp = nonTsProp(person.getLong("id"));
            card.put("gender", nonTsProp == null ? null : nonTsProp.getString("gender.name"));
            List<Map<String, Object>> leaders = new ArrayList<>();
            for (DynamicObject charge : Store.query("hrpi_chargeperson", new QFilter[]{
                new QFilter("adminorg", "=", file.getLong("depemp.adminorg.id")), new QFilter("datastatus", "=", "1")}, "effdt")) {
                leaders.add(personCard(charge.getDynamicObject("chargeperson.person")));
            }
            card.put("chargeinfo", leaders);
            cards.add(card);
        }
        return cards;
    }

    private static Map<String, Object> personCard(DynamicObject person) {
        Map<String, Object> card = new HashMap<>();
        card.put("name", person.getString("name"));
        DynamicObject nonTsProp = nonTsProp(person.getLong("id"));
        card.put("headsculpture", nonTsProp == null ? null : nonTsProp.getString("headsculpture"));
        return card;
    }

    private static DynamicObject nonTsProp(long personId) {
        List<DynamicObject> props = Store.query("hrpi_pernontsprop", new QFilter[]{new QFilter("person", "=", personId)}, null);
        return props.isEmpty() ? null : props.get(0);
    }
}
