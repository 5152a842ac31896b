/*
 * Keeps one shared instance that saves contacts as JSON rows and notifies registered listeners
 * after each save. Every save reports change type 0, even when a row with that id already existed
 * and was replaced.
 */
package com.zenvolio.core.database.handler;

import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.database.bean.Contact;
import com.zenvolio.core.util.MyGsonUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * My contacts. Saving one tells every listener (change 0: added).
 */
public class ContactHandler {

    private static final ContactHandler instance = new ContactHandler();

    /**
     * A copy-on-write list lets a listener add or remove itself inside onChange without breaking
     * the loop in saveContact.
     */
    private final List<ContactChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static ContactHandler getInstance() {
        return instance;
    }

    public void addListener(ContactChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ContactChangeListener listener) {
        listeners.remove(listener);
    }

    public void saveContact(Contact contact) {
        DatabaseHelper.replace("contact", "id", contact.getId(), "data", MyGsonUtils.toJson(contact));
        for (ContactChangeListener listener : listeners) {
            listener.onChange(0, contact);
        }
    }

    public interface ContactChangeListener {
        void onChange(int changeType, Contact contact);
    }
}
