/*
 * Reads each row of the device contacts provider into a list of ContactObject, filling each with
 * its id, display name, first phone row, first email row and, when a photo row exists, a photo
 * URI. getContacts stores the context and a fresh list in static fields, then contactReader walks
 * the contacts cursor. For each row it creates the static obj and calls the three setters, which
 * query the provider by contact id and write into that same obj before it is added. The setters
 * therefore rely on obj having just been replaced for the current contact.
 */
package ir.velvotia.karinautils.contacts;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import java.util.ArrayList;

public class ContactHelper {
    private static ContactObject obj = new ContactObject();
    private static Context ctx;
    private static ArrayList<ContactObject> lst = new ArrayList<ContactObject>();
    public static ArrayList<ContactObject> getContacts(Context _ctx) {
        ctx = _ctx;
        try {
            try {
                // A new list is made on each call, so a list returned earlier is not touched by
                // later reads; if reading fails midway, the contacts added so far are still
                // returned.
                lst = new ArrayList<ContactObject>();
                contactReader();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch(Throwable e) {

        }
        return lst;
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void contactReader() {
        final Cursor allContact = ctx.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if(allContact.moveToFirst()) {
            do {
                String id = allContact.getString(allContact.getColumnIndex(ContactsContract.Contacts._ID));
                String name = allContact.getString(allContact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // This must come before the setters, since they write into obj rather than take it
                // as an argument.
                obj = new ContactObject();
                obj.setId(Integer.parseInt(id));
                obj.setName(name);
                phoneSetter(id);
                emailSetter(id);
                photoUriSetter(id);
                lst.add(obj);
            } while (allContact.moveToNext());
        }
        allContact.close();
    }
    private static void emailSetter(String ContactID) {
        Cursor emails = ctx.getContentResolver().query(CommonDataKinds.Email.CONTENT_URI,null, CommonDataKinds.Email.CONTACT_ID + " = " + ContactID,null, null);
        // The break makes the body run at most once, so only the first email row is used; with no
        // rows the email stays unset.
        while (emails.moveToFirst()) {
            String emailAddress = emails.getString(emails.getColumnIndex(CommonDataKinds.Email.DATA));
            obj.setEmail(emailAddress);
            break;
        }
        emails.close();
    }
    private static void phoneSetter(String ContactID) {
        Cursor phones = ctx.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + " = " + ContactID, null, null);
        // As with emails, only the first phone row is kept.
        while (phones.moveToFirst()) {
            String number = phones.getString(phones.getColumnIndex(CommonDataKinds.Phone.NUMBER));
            obj.setNumber(number);
            break;
        }
        phones.close();
    }
    private static void photoUriSetter(final String contactID) {
        try {
            Cursor cur = ctx.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    null,
                    ContactsContract.Data.CONTACT_ID + "=" + contactID + " AND "
                            + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);
            if(cur!=null) {
                if(cur.moveToFirst()) {
                    // Only the presence of a photo data row is checked; the stored URI is the
                    // contact's own URI (contacts URI plus the id) with the photo directory
                    // segment appended.
                    Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactID));
                    obj.setImageURI(Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY));
                }
                cur.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
