/*
 * Wraps one org.ini4j Ini instance with multi-section mode on, so several sections may share a
 * name. loadIni parses a stream into that instance, and readSections copies matching sections out
 * as ProfileEntry objects. saveIni puts the given entries into the same instance and then stores
 * all of it, so saved output includes whatever was loaded earlier. Failures in loading or storing
 * are printed and turned into a false return.
 */
package com.veltatia.te.debug;

import com.veltatia.te.config.ProfileEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ini4j.Ini;
import org.ini4j.Profile;
import org.ini4j.spi.IniBuilder;

public class IniStore {

    private Ini ini = new Ini();

    public IniStore() {
        ini.getConfig().setMultiSection(true);
    }

    /**
     * For each requested name, every section with that name is copied in order into a new HashMap
     * and paired with the section's name. A name with no section adds nothing.
     */
    public ArrayList<ProfileEntry> readSections(final String[] sections) {
        ArrayList<ProfileEntry> se = new ArrayList<ProfileEntry>();
        for (int i = 0; i < sections.length; i++) {
            List<Profile.Section> l = ini.getAll(sections[i]);
            if (null != l)
                for (Profile.Section x : l) {
                    Set<Map.Entry<String, String>> vals = x.entrySet();
                    HashMap<String,String> vals2 = new HashMap<String, String>();

                    for (Map.Entry<String,String> v : vals) {
                        vals2.put(v.getKey(), v.getValue());
                    }

                    ProfileEntry pe = new ProfileEntry(x.getName(), vals2);
                    se.add(pe);
                }
        }
        return se;
    }

    /**
     * Returns false when parsing throws anything caught here, including a VirtualMachineError.
     */
    public boolean loadIni(InputStream fullFile) {
        boolean succ = true;
        try {
            ini.load(fullFile);
        } catch (IOException e) {
            succ = false;
            e.printStackTrace();
        } catch (VirtualMachineError e) {
            succ = false;
            e.printStackTrace();
        } catch (Exception e) {
            succ = false;
            e.printStackTrace();
        }
        return succ;
    }

    /**
     * Walks the outer list and then each inner list in order, putting every key-value pair into
     * the shared Ini under the entry's name. It then stores the entire Ini to os.
     */
    public boolean saveIni(OutputStream os, ArrayList<ArrayList<ProfileEntry>> entries) {
        boolean succ = true;
        IniBuilder ib = new IniBuilder();
        ib.setIni(this.ini);

        for (int j = 0; j < entries.size(); j++) {
            ArrayList<ProfileEntry> ie = entries.get(j);
            for (int k = 0; k < ie.size(); k++) {
                ProfileEntry pe = ie.get(k);
                ib.startSection(pe.name);
                for (Map.Entry<String, String> i : pe.values.entrySet()) {
                    ini.put(pe.name, i.getKey(), i.getValue());
                }
                ib.endSection();
            }
        }
        try {
            ini.store(os);
        } catch (IOException e) {
            succ = false;
            e.printStackTrace();
        } catch (VirtualMachineError e) {
            succ = false;
            e.printStackTrace();
        } catch (Exception e) {
            succ = false;
            e.printStackTrace();
        }

        return succ;
    }
}
