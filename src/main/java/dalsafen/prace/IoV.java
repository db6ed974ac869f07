/*
 * Keeps a daily text log and a key=value settings file, both in the C:\Log folder. The constructor
 * finds or creates today's log file, writes a start-up line to it, then calls MakeOptions, which
 * writes default settings if Nastaveni.ini is not yet there. WriteEvent adds timestamped lines to
 * the same log file. WriteOption, ReadOption and ReadOptions read Nastaveni.ini line by line and
 * match a line by its leading characters against the given key.
 */
package dalsafen.prace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IoV {

    /**
     * DEKLARACE PROMENNYCH V TRIDE IoV.
     */

    public String ukladaciSlozka = "C:\\Log";
    File novySoubor;
    File adresar = new File(ukladaciSlozka);
    { adresar.mkdirs(); }
    /**
     * Filled once, when the object is built, so files created later (such as Nastaveni.ini) are
     * not listed here until a new IoV is made.
     */
    public String[] listSouboru = adresar.list();
    DateFormat formatData1 = new SimpleDateFormat("d.MMMM yyyy H:mm");
    /**
     * Holds the time read at construction; WriteEvent replaces it before each write, so each event
     * line carries its own time.
     */
    Calendar kalendar = Calendar.getInstance();
    FileWriter zapisovac;
    BufferedWriter zapisovacStaly;
    BufferedWriter zapisovacNastaveni;

    /**
     * KONSTRUKTOR TRIDY IoV.
     */
    public IoV()
    {
        DateFormat formatData = new SimpleDateFormat("d.MMMM yyyy");

        boolean flag = false;

        for (int i = 0; i < listSouboru.length; i++)
        {
            // The log name is the day without a time, e.g. "5.března 2024.log", so every run on
            // the same day writes to one file.
            String tempD = formatData.format(kalendar.getTime())+".log";

            // The listed name is compared as plain text.
            if(tempD.equals(listSouboru[i]))
            {
                flag = true;
                break;
            }
            else
            {
                flag = false;
            }
        }

        // Set even when no match was found, because WriteEvent later appends to this same file.
        novySoubor = new File (ukladaciSlozka + File.separator + formatData.format(kalendar.getTime())+".log");

        try
        {
            // A new file is opened without append and gets the start-up line; an existing file
            // gets that line added at its end.
            if(!flag)
            {
                zapisovac = new FileWriter(novySoubor);
                zapisovac.write(formatData1.format(kalendar.getTime()) + "    " + "------------------- Program Spusten! -------------------" + "\n");
                zapisovac.close();
            }
            else
            {
                zapisovacStaly = new BufferedWriter (new FileWriter(novySoubor, true /* append */));
                zapisovacStaly.write(formatData1.format(kalendar.getTime()) + "    " + "------------------- Program Spusten! -------------------" + "\n");
                zapisovacStaly.close();
            }

        }
        catch (IOException e) {}

        MakeOptions();
    }

    /**
     * FUNKCE PRO ZAPSANI EVENTU DO SOUBORU.
     */

    public void WriteEvent(String _event, String _data)
    {
        kalendar = Calendar.getInstance();

        try (BufferedWriter zapisovacStaly = new BufferedWriter (new FileWriter(novySoubor, true /* append */)))
        {
            // With no extra data, one line is written; otherwise the data follows the event on the
            // next line and gets no newline of its own.
            if(_data == null)
            {
                zapisovacStaly.write(formatData1.format(kalendar.getTime()) + "    " + _event + "\n");
            }
            else
            {
                zapisovacStaly.write(formatData1.format(kalendar.getTime()) + "    " + _event + "\n" + _data);
            }
        }
        catch (IOException e) {}
    }

    /**
     * FUNKCE PRO VYTVORENI SOUBORU 'NASTAVENI.INI', VE KTERÉM SE UKLADAJI ZAPAMETOVATELNE 
     * UDAJE (TZV. NASTAVENI) PROGRAMU. 
     */

    private void MakeOptions()
    {
        String jmenoNastaveni = "Nastaveni.ini";
        boolean flag = false;

        // Checks the folder listing made at construction, not the disk as it is now.
        for (int i = 0; i < listSouboru.length; i++)
        {
            if(jmenoNastaveni.equals(listSouboru[i]))
            {
                flag = true;
                break;
            }
            else
            {
                flag = false;
            }
            
        }

        try
        {
            // Only when the file is missing are the event logged and the three default items
            // written.
            if(!flag)
            {
                WriteEvent("Vytvoren soubor Nastaveni!",null);
                zapisovacNastaveni = new BufferedWriter (new FileWriter(new File (ukladaciSlozka + File.separator + "Nastaveni.ini"), true /* append */));
                zapisovacNastaveni.write("[POLOZKA1]=jedna;" + "\n");
                zapisovacNastaveni.write("[POLOZKA2]=dve;" + "\n");
                zapisovacNastaveni.write("[POLOZKA3]=tri;" + "\n");          
                zapisovacNastaveni.close();
            }
        }
        catch (IOException e) {}
    }

    /**
     * FUNKCE PRO ZAPSANI KONKRETNI POLOZKY A JEJI HODNOTY DO SOUBORU 'NASTAVENI.INI',
     * VE KTERÉM SE UKLADAJI ZAPAMETOVATELNE UDAJE (TZV. NASTAVENI) PROGRAMU. 
     */

    public void WriteOption(String _key, String _value)
    {
        try
        {
            WriteEvent("Vytvoren soubor Nastaveni!",null);

            BufferedReader citac = new BufferedReader(new FileReader(ukladaciSlozka + File.separator + "Nastaveni.ini"));
            String sLine;
            List<String> list = new ArrayList<String>();
            boolean nalezeno = false;

            // Every line is copied into the list, except that a line starting with the key is
            // replaced by "key=value;", so the whole file can then be written back. A key not yet
            // in the file is added at its end.
            while ((sLine = citac.readLine()) != null)
            {
                String temp = sLine.substring(0, Math.min(_key.length(), sLine.length()));

                if(_key.contentEquals(temp))
                {
                    list.add(_key + "=" + _value + ";" + "\n");
                    nalezeno = true;
                }
                else
                {
                    list.add(sLine + "\n");
                }
            }
            if(!nalezeno)
            {
                list.add(_key + "=" + _value + ";" + "\n");
            }

            // Opened without append, so the file is truncated and then rewritten from the list in
            // its original order.
            zapisovacNastaveni = new BufferedWriter (new FileWriter(new File (ukladaciSlozka + File.separator + "Nastaveni.ini"), false /* NE-append */));

            for (int i = 0; i < list.size(); i++) 
            {
                zapisovacNastaveni.write(list.get(i));
            }

            zapisovacNastaveni.close();
        }
        catch (IOException e) {}

    }

    /**
     * FUNKCE PRO VYTAHNUTI HODNOTY Z KONKRETNI POLOZKY DANE PODLE ZADANEHO PARAMETRU Z
     * SOUBORU 'NASTAVENI.INI', VE KTERÉM SE UKLADAJI ZAPAMETOVATELNE UDAJE (TZV. 
     * NASTAVENI) PROGRAMU. 
     */

    public String ReadOption(String _key)
    {
        try(BufferedReader br = new BufferedReader(new FileReader(novySoubor)))
        {
            BufferedReader citac = new BufferedReader(new FileReader(ukladaciSlozka + File.separator + "Nastaveni.ini"));
            String sLine;

            while ((sLine = citac.readLine()) != null)
            {
                // A line matches when its first key-length characters equal the key, e.g. key
                // "[POLOZKA1]" matches "[POLOZKA1]=jedna;"; a shorter line does not match.
                String temp = sLine.substring(0, Math.min(_key.length(), sLine.length()));

                if(_key.contentEquals(temp))
                {
                    // Skips the key and "=" and drops the final character; for "[POLOZKA1]=jedna;"
                    // this is substring(11, 16), which gives "jedna".
                    return sLine.substring(_key.length()+1, (sLine.length()-1));
                }
            }

        }
        catch(IOException e) {e.printStackTrace();}  

        // Reached when no line matches or an IOException was caught.
        return "";   
    }
    
    /**
     * FUNKCE PRO VYTAHNUTI HODNOT Z KONKRETNI POLOZKY DANE PODLE ZADANEHO PARAMETRU Z
     * SOUBORU 'NASTAVENI.INI', VE KTERÉM SE UKLADAJI ZAPAMETOVATELNE UDAJE (TZV. 
     * NASTAVENI) PROGRAMU. 
     */
    
    public List<String> ReadOptions(String _key)
    {        
        List<String> vysledek = new ArrayList<String>();

        try(BufferedReader br = new BufferedReader(new FileReader(novySoubor)))
        {
            BufferedReader citac = new BufferedReader(new FileReader(ukladaciSlozka + File.separator + "Nastaveni.ini"));
            String sLine;

            while ((sLine = citac.readLine()) != null)
            {
                if(_key.contentEquals(sLine.substring(0, Math.min(_key.length(), sLine.length()))))
                {
                    String temp = sLine.substring(_key.length()+1, (sLine.length()-1));
                    String polozka = "";
                    
                    // A comma closes the current item and adds it to the result, and so does the
                    // end of the value; both "a,b," and "a,b" give [a, b].
                    for(int i = 0 ; i < temp.length() ; i++)
                    {
                        if(temp.substring(i, i+1).equals(","))
                        {
                        	vysledek.add(polozka);
                        	polozka = "";
                        }
                        else
                        {
                        	polozka = polozka + temp.substring(i, i+1);
                        }                        
                    }
                    if(!polozka.isEmpty())
                    {
                        vysledek.add(polozka);
                    }
                                        
                    // Returns on the first matching line, so later lines with the same key are not
                    // read.
                    return vysledek;
                }
            }
        }
        catch(IOException e) {e.printStackTrace();}  

        // Null, not an empty list, when no line matches the key or an IOException was caught.
        return null;   
    }
}
