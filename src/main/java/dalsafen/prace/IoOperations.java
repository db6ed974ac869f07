/*
 * Saves map data to XML files and loads it back, using the public fields as the exchange area.
 * Callers fill the fields before writeMap or writeMap3D, and read them after readXml or readXml3D.
 * One format holds the type, start, goal and obstacle polygons under a Mapa root. The other holds
 * the 35×25 grid of integers as Radek rows of Bod values. Write and read failures are printed to
 * the console and not rethrown, so callers get no signal that an operation failed.
 */
package dalsafen.prace;

import java.awt.Point;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IoOperations {
    private static final String OUTPUT_FILE = "C:\\default.xml";
    /**
     * Element and attribute names shared by the writers and readers; renaming one stops the
     * readers from finding data in files written under the old name.
     */
    private final String MAPA = "Mapa";
    private final String PREKAZKA = "Prekazka";
    private final String LISTPREKAZEK = "ListPrekazek";
    private final String BOD = "Bod";
    private final String BODX = "BodX";
    private final String BODY = "BodY";
    private final String CISLO = "Cislo";
    private final String START = "Start";
    private final String CIL = "Cil";
    private final String TYP = "Typ";
    private final String CESTA = "Cesta";
    private final String NASTAVENI = "Nastaveni";
    private final String POLE3D = "Pole_pseudo3D";
    private final String RADEK = "Radek";
    private final String SLOUPEC = "Sloupec";

    /**
     * Obstacles as ordered vertex lists; writeMap serialises them and readXml appends to them.
     */
    public List<List<Point>> listPrekazek = new ArrayList<>();
    public Point sStart = new Point(0,0);
    public Point sCil = new Point (0,0);
    /**
     * typS is what writeMap stores in the Typ attribute, while readXml stores the value it reads
     * into typ, so a read leaves typS unchanged.
     */
    public String typS ="";
    public String typ;
    /**
     * Written in full by writeMap3D and filled by readXml3D; the first index runs 0–34 (one per
     * Radek), the second 0–24 (one per Bod).
     */
    public int [][] pole3D = new int[35][25];

    /**
     * Builds the document from the current fields and streams it to the given path; any
     * configuration, transform or IO error is printed and the method returns normally.
     */
    public void writeMap(String _OUTPUT_FILE) {
        try {

            Document doc = buildDocument();

            Source source = new DOMSource(doc);
            File f = new File(_OUTPUT_FILE);
            // Closed however the transform ends, and written in UTF-8 as the XML declaration says.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(f, StandardCharsets.UTF_8))) {
                StreamResult result = new StreamResult(bw);

                TransformerFactory tfactory = TransformerFactory.newInstance();
                Transformer transformer = tfactory.newTransformer();
                // Indentation puts each element on its own line, making the file readable by hand
                // without changing what readXml parses.
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.transform(source, result);
            }

            System.out.println("DONE");

        }
        catch (FactoryConfigurationError fce) {
            System.out.println("Factory configuration error: " + fce.getMessage());
        }
        catch (ParserConfigurationException pce) {
            System.out.println("Parser configuration error: " + pce.getMessage());
        }
        catch (TransformerConfigurationException tce) {
            System.out.println("Transformer configuration error: " + tce.getMessage());
        }
        catch (TransformerException te) {
            System.out.println("Transformer error: " + te.getMessage());
        }
        catch (IOException ioe) {
            System.out.println("IO error: " + ioe.getMessage());
        }

    }

    private Document buildDocument() throws FactoryConfigurationError,
        ParserConfigurationException {

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        DOMImplementation implementation = builder.getDOMImplementation();

        // Root element Mapa in no namespace and without a doctype, which matches what readXml
        // accepts.
        Document doc = implementation.createDocument("", MAPA, null);
        Node root = doc.getDocumentElement();

        Element nastaveni = doc.createElement(NASTAVENI);
        root.appendChild(nastaveni);

        // The element and its attribute are both named Typ; readXml reads this attribute from the
        // first Typ element in the file.
        Element typ = doc.createElement(TYP);
        typ.setAttribute(TYP, typS);
        nastaveni.appendChild(typ);

        Element cesta = doc.createElement(CESTA);
        cesta.setAttribute(CESTA, "Neimplementovano zatim");
        nastaveni.appendChild(cesta);

        // Cil is written before Start, but readXml looks both up by tag name, so their order in
        // the file does not matter.
        Element cil = doc.createElement(CIL);
        nastaveni.appendChild(cil);

        Element ssbodx = doc.createElement(BODX);
        ssbodx.appendChild(doc.createTextNode(Integer.toString(sCil.x)));
        cil.appendChild(ssbodx);

        Element ssbody = doc.createElement(BODY);
        ssbody.appendChild(doc.createTextNode(Integer.toString(sCil.y)));
        cil.appendChild(ssbody);


        Element start = doc.createElement(START);
        nastaveni.appendChild(start);

        Element sbodx = doc.createElement(BODX);
        sbodx.appendChild(doc.createTextNode(Integer.toString(sStart.x)));
        start.appendChild(sbodx);

        Element sbody = doc.createElement(BODY);
        sbody.appendChild(doc.createTextNode(Integer.toString(sStart.y)));
        start.appendChild(sbody);

        // Each obstacle becomes a Prekazka with Cislo set to its list index, and each vertex a Bod
        // with its own Cislo. E.g. vertex (120,80) as the first point of obstacle 0 gives Prekazka
        // Cislo="0" containing Bod Cislo="0" with BodX 120 and BodY 80.
        Element listprekazek = doc.createElement(LISTPREKAZEK);
        root.appendChild(listprekazek);
        //Prekazky
        for (int i = 0; i < listPrekazek.size(); i++) {
            Element Prekazka = doc.createElement(PREKAZKA);
            Prekazka.setAttribute(CISLO, Integer.toString(i));
            listprekazek.appendChild(Prekazka);
            for (int m = 0; m < listPrekazek.get(i).size(); m++) {
                Element bod = doc.createElement(BOD);
                bod.setAttribute(CISLO, Integer.toString(m));
                Prekazka.appendChild(bod);

                Element bodx = doc.createElement(BODX);
                bodx.appendChild(doc.createTextNode(Integer.toString(listPrekazek.get(i).get(m).x)));
                bod.appendChild(bodx);

                Element body = doc.createElement(BODY);
                body.appendChild(doc.createTextNode(Integer.toString(listPrekazek.get(i).get(m).y)));
                bod.appendChild(body);

            }
        }
        return doc;

    }
    /**
     * Same output pipeline and error handling as writeMap, but serialising the pole3D grid.
     */
    public void writeMap3D(String _OUTPUT_FILE) {
        try {

            Document doc = buildDocument3D();

            Source source = new DOMSource(doc);
            File f = new File(_OUTPUT_FILE);
            // Closed however the transform ends, and written in UTF-8 as the XML declaration says.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(f, StandardCharsets.UTF_8))) {
                StreamResult result = new StreamResult(bw);

                TransformerFactory tfactory = TransformerFactory.newInstance();
                Transformer transformer = tfactory.newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.transform(source, result);
            }

            System.out.println("DONE");

        }
        catch (FactoryConfigurationError fce) {
            System.out.println("Factory configuration error: " + fce.getMessage());
        }
        catch (ParserConfigurationException pce) {
            System.out.println("Parser configuration error: " + pce.getMessage());
        }
        catch (TransformerConfigurationException tce) {
            System.out.println("Transformer configuration error: " + tce.getMessage());
        }
        catch (TransformerException te) {
            System.out.println("Transformer error: " + te.getMessage());
        }
        catch (IOException ioe) {
            System.out.println("IO error: " + ioe.getMessage());
        }

    }

    private Document buildDocument3D() throws FactoryConfigurationError,
        ParserConfigurationException {

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        DOMImplementation implementation = builder.getDOMImplementation();

        Document doc = implementation.createDocument("", MAPA, null);
        Node root = doc.getDocumentElement();

        Element pole3d = doc.createElement(POLE3D);
        root.appendChild(pole3d);

        // The full 35×25 grid is always written. Radek i carries Cislo i and 25 Bod children
        // holding pole3D[i][0] to pole3D[i][24]; unlike the obstacle file, these Bod elements have
        // no attributes.
        for (int i=0; i< 35; i++) {
            Element Radek = doc.createElement(RADEK);
            Radek.setAttribute(CISLO, Integer.toString(i));
            pole3d.appendChild(Radek);
            for (int m=0; m<25; m++) {
                Element bodx = doc.createElement(BOD);
                bodx.appendChild(doc.createTextNode(Integer.toString(pole3D[i][m])));
                Radek.appendChild(bodx);
            }

        }

        return doc;

    }
    //--Nacteni

    public void readXml(String _FILEPATH) {
        try {

            File fXmlFile = new File(_FILEPATH);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // map files carry no DOCTYPE; refuse one to keep external entities out
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(fXmlFile);

            //optional, but recommended
            doc.getDocumentElement().normalize();

            // Only the first Typ element is read; if the file has none, item(0) returns null and
            // the resulting exception ends the read before start, goal or obstacles are loaded.
            NodeList nListTyp = doc.getElementsByTagName(TYP);
            Node nNodes = nListTyp.item(0);
            if (nNodes.getNodeType() == Node.ELEMENT_NODE) {

                Element eElement = (Element) nNodes;
                typ = eElement.getAttribute(TYP);
            }

            System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
            // For the i-th Start element this reads the i-th BodX and BodY inside it; for the
            // single Start that writeMap produces, i is 0 and its own coordinates are taken. If
            // there are several, the last one read wins.
            NodeList nListStart = doc.getElementsByTagName(START);
            for (int i = 0; i < nListStart.getLength(); i++){
                Node nNode = nListStart.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;
                    int x = Integer.parseInt(eElement.getElementsByTagName(BODX).item(i).getTextContent());
                    int y = Integer.parseInt(eElement.getElementsByTagName(BODY).item(i).getTextContent());
                    sStart = new Point(x, y);
                }
            }

            // The goal is read the same way as the start, into sCil.
            NodeList nListCil = doc.getElementsByTagName(CIL);
            for (int i = 0; i < nListCil.getLength(); i++){
                Node nNode = nListCil.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;
                    int x = Integer.parseInt(eElement.getElementsByTagName(BODX).item(i).getTextContent());
                    int y = Integer.parseInt(eElement.getElementsByTagName(BODY).item(i).getTextContent());
                    sCil = new Point(x, y);
                }
            }

            // Prekazka elements come back in document order, so obstacles keep the order in which
            // they were written; the Cislo attribute is only printed. Each parsed obstacle is
            // added after any obstacles already in listPrekazek.
            NodeList nList = doc.getElementsByTagName(PREKAZKA);
            System.out.println("----------------------------");

            for (int temp = 0; temp < nList.getLength(); temp++) {

                Node nNode = nList.item(temp);

                System.out.println("\nCurrent Element :" + nNode.getNodeName());

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    List<Point> tempList = new ArrayList<>();
                    Element eElement = (Element) nNode;

                    System.out.println("Prekazka " + eElement.getAttribute(CISLO));
                    // The vertex count is the number of BodX descendants, and the i-th BodX is
                    // paired with the i-th BodY; this search stays inside the current Prekazka and
                    // does not reach the BodX elements under Start or Cil.
                    for (int i = 0 ; i < eElement.getElementsByTagName(BODX).getLength(); i++) {
                        System.out.println("Bod X : " + eElement.getElementsByTagName(BODX).item(i).getTextContent());
                        System.out.println("Bod Y : " + eElement.getElementsByTagName(BODY).item(i).getTextContent());
                        int x = Integer.parseInt(eElement.getElementsByTagName(BODX).item(i).getTextContent());
                        int y = Integer.parseInt(eElement.getElementsByTagName(BODY).item(i).getTextContent());
                        Point b =new Point(x, y);
                        tempList.add(b);
                    }
                    listPrekazek.add(tempList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills pole3D from a grid-format file. The row index comes from each Radek's position in the
     * document and the column from each Bod's position within its row; the Cislo attribute is not
     * used.
     */
    public void readXml3D(String _FILEPATH) {
        try {

            File fXmlFile = new File(_FILEPATH);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // map files carry no DOCTYPE; refuse one to keep external entities out
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(fXmlFile);

            //optional, but recommended
            doc.getDocumentElement().normalize();

            // Cells the file does not cover keep their old values. A file with more than 35 rows
            // or 25 values per row throws an index exception, which is printed and stops the read,
            // leaving the cells already filled in place.
            NodeList nList = doc.getElementsByTagName(RADEK);
            System.out.println("----------------------------");

            for (int temp = 0; temp < nList.getLength(); temp++) {
                System.out.println("----------------------------"+Integer.toString(temp));
                Node nNode = nList.item(temp);

                System.out.println("\nCurrent Element :" + nNode.getNodeName());

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;

                    System.out.println("Radek " + eElement.getAttribute(CISLO));
                    for (int i = 0 ; i < eElement.getElementsByTagName(BOD).getLength(); i++) {
                        System.out.println("Bod" + eElement.getElementsByTagName(BOD).item(i).getTextContent());
                        pole3D[temp][i] = Integer.parseInt(eElement.getElementsByTagName(BOD).item(i).getTextContent());

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
