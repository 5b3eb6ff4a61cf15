/*
 * Each parse call makes a fresh RSSHandler and SAX parser, so no handler state carries between
 * feeds; every handler gets the same RSSConfig.
 */
package edu.zalraro.other.RSS;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/** SAX parser that fills a feed through RSSHandler. Parser errors become RSSFault. */
public class RSSParser implements RSSParserSPI {

  private final RSSConfig config;

  public RSSParser(RSSConfig config) {
    this.config = config;
  }

  @Override
  public RSSFeed parse(InputStream stream) {
    try {
      RSSHandler handler = new RSSHandler(config);
      SAXParserFactory.newInstance().newSAXParser().parse(stream, handler);
      return handler.feed();
    } catch (ParserConfigurationException | SAXException | IOException e) {
      throw new RSSFault(e);
    }
  }
}
