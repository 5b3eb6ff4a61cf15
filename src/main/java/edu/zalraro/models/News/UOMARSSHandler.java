package edu.zalraro.models.News;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler whose results are gathered in _returnList.
 */
public class UOMARSSHandler extends DefaultHandler {


    ArrayList<UOMANewsFeedDetail> _returnList = new ArrayList<>();

    public UOMARSSHandler(){
        super();

    }

    // Called when tag starts ( ex:- <name>AndroidPeople</name>
    // -- <name> )
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        localName.equals("item");

    }

    /**
     * Returns the internal list itself, not a copy; callers share it with the handler.
     */
    public ArrayList<UOMANewsFeedDetail> getResults(){

        return _returnList;
    }

    // Called when tag closed ( ex:- <name>AndroidPeople</name>
    // -- </name> )
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

    }

    //Called to get tag characters ( ex:- <name>AndroidPeople</name>
    // -- to get AndroidPeople Character ) 
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        String theString = new String(ch, start, length);


    }

}
