/*
 * Reads the device's contacts off the UI thread and appends one ContactBean per phone number to a
 * list supplied by the caller. onPreExecute tells the callback the fetch has started.
 * doInBackground queries each contact's phone rows and strips spaces and hyphens from the numbers.
 * It then filters the results by phone number through a TreeSet, and onPostExecute hands the same
 * list object back through the callback.
 */
package xyz.be.customer.emergency;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import xyz.be.customer.emergency.models.ContactBean;

public class ContactsFetchAsync extends AsyncTask<String, Integer, String> {

    private Activity activity;
    /**
     * Owned by the caller and filled in place, so any entries it already holds are kept.
     */
    private ArrayList<ContactBean> contacts;
    private Callback callback;


    public ContactsFetchAsync(Activity activity, ArrayList<ContactBean> contacts, Callback callback) {
        this.activity = activity;
        this.contacts = contacts;
        this.callback = callback;
    }


    public interface Callback{
        void onFetchStarted();
        void onContactsFetched(ArrayList<ContactBean> contacts);
    }

    private void loadContacts(){
        ArrayList<ContactBean> contactList = new ArrayList();
        try {
            ContentResolver cr = activity.getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,null,null,null,null);
            if (cur.getCount()>0){
                while (cur.moveToNext()){
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // HAS_PHONE_NUMBER is read as a string and parsed, and a value of 0 skips the
                    // per-contact phone query.
                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)))>0){

                        // Runs one query per contact. A contact with two numbers yields two beans
                        // with the same name.
                        Cursor pcur= cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",new String[]{id},null);
                        while(pcur.moveToNext()){
                            String phno =pcur.getString(pcur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // For example, "555 123-4567" becomes "5551234567" after both
                            // replacements.
                            phno= phno.replace(" ","");
                            phno= phno.replace("-","");
                            if(phno!=null){
                            contactList.add(new ContactBean(name,phno,""));
                            }

                        }

                        pcur.close();

                    }
                }
            }
            cur.close();
            addUniqueContacts(contactList);
        }catch (Exception e){
            e.printStackTrace();
        }

        }

    private  void addUniqueContacts(ArrayList<ContactBean> contacts){
        // Contacts with the same phone number (ignoring case) are treated as duplicates
        Set<ContactBean> set = new TreeSet<>(new Comparator<ContactBean>() {
            @Override
            public int compare(ContactBean o1, ContactBean o2) {
                return o1.getPhoneNo().toString().compareToIgnoreCase(o2.getPhoneNo().toString());
            }
        });
        // A bean is dropped when the tree's search compares it as 0 against an element already
        // present.
        set.addAll(contacts);
        ArrayList<ContactBean> newList = new ArrayList(set);
        // Writes to the field, not to the parameter of the same name.
        this.contacts.addAll(newList);

    }

    @Override
    protected String doInBackground(String... strings) {
        loadContacts();
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs on the main thread after doInBackground returns.
        callback.onContactsFetched(contacts);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onFetchStarted();
    }


}
