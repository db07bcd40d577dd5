// Stand-in for the pharmacy web service (.../Service1.svc/...), which can't be had here. It runs in
// the same JVM as the app, on 127.0.0.1 port 80 (http) and 443 (https, the self-signed certificate
// in stubs/service.p12), and computes each answer from a data file (stubs/pharmacy-data.json is
// the sample) and the request's path. stubs/hosts points the app's host names at it.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PharmacyService {
  private static final String[] METHODS = {"GetProvincesAndRegions", "GetInsuranceCompanies",
      "Getpharmacybyregion", "GetpharmacybyDate", "GetpharmacybyInsuranceCompany",
      "GetInsuranceCompaniesByPharmacy", "GetNakabaNews", "checkforupdateswithlink",
      "AddNewCustomer", "getCustmAndNotifByPh"};

  private final JSONObject data;
  /** Customer id to device id, as AddNewCustomer was told. */
  public final Map<String, String> customers = new ConcurrentHashMap<>();
  /** Each call as it came, "https " or "http " then the path after Service1.svc/. */
  public final List<String> calls = new CopyOnWriteArrayList<>();
  private HttpServer http;
  private HttpsServer https;

  public PharmacyService(JSONObject data) {
    this.data = data;
  }

  public static JSONObject read(String path) throws IOException, JSONException {
    return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
  }

  /** Listens on 127.0.0.1:80 and :443; the key store is stubs/service.p12 (password changeit). */
  public PharmacyService start(String keyStore) throws Exception {
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(keyStore)) {
      keys.load(in, "changeit".toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keys, "changeit".toCharArray());
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
    https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
    http.createContext("/", this::handle);
    https.createContext("/", this::handle);
    http.start();
    https.start();
    return this;
  }

  public void stop() {
    http.stop(0);
    https.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    int at = path.toLowerCase().indexOf("/service1.svc/");
    String call = at < 0 ? "" : path.substring(at + "/service1.svc/".length());
    String name = call.contains("/") ? call.substring(0, call.indexOf('/')) : call;
    String arg = call.substring(name.length()).replaceFirst("^/", "");
    calls.add((exchange instanceof HttpsExchange ? "https " : "http ") + call);
    int status = 404;
    byte[] body = new byte[0];
    for (String method : METHODS) {
      if (method.equalsIgnoreCase(name)) {
        Object result;
        try {
          result = answer(method, arg);
        } catch (JSONException | RuntimeException e) {
          result = null;
        }
        try {
          body = new JSONObject().put(method + "Result", result == null ? JSONObject.NULL : result)
              .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
          throw new IOException(e);
        }
        status = 200;
      }
    }
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** The method's result for its argument; null (or an exception) when the service would fail. */
  Object answer(String method, String arg) throws JSONException {
    JSONArray rows = new JSONArray();
    JSONArray pharmacies = data.getJSONArray("pharmacies");
    switch (method) {
      case "GetProvincesAndRegions":
        JSONArray provinces = data.getJSONArray("provinces");
        for (int i = 0; i < provinces.length(); i++) {
          JSONObject province = provinces.getJSONObject(i);
          JSONArray regions = province.getJSONArray("regions");
          for (int j = 0; j < regions.length(); j++) {
            rows.put(new JSONObject().put("province_code", province.getString("code"))
                .put("province_arabic_name", province.getString("name"))
                .put("region_code", regions.getJSONObject(j).getString("code"))
                .put("region_arabic_name", regions.getJSONObject(j).getString("name")));
          }
        }
        return rows;
      case "GetInsuranceCompanies":
        JSONArray companies = data.getJSONArray("companies");
        for (int i = 0; i < companies.length(); i++) {
          rows.put(new JSONObject().put("Company_ID", companies.getJSONObject(i).getInt("id"))
              .put("Company_Name", companies.getJSONObject(i).getString("name")));
        }
        return rows;
      case "Getpharmacybyregion":
        long region = Long.parseLong(arg);
        for (int i = 0; i < pharmacies.length(); i++) {
          JSONObject pharmacy = pharmacies.getJSONObject(i);
          if (pharmacy.getLong("region") == region) {
            rows.put(pharmacyRow(pharmacy).put("Pharmacy_ID", pharmacy.getString("id"))
                .put("PH", pharmacy.getBoolean("onDuty") ? "مناوبة" : "غير مناوبة"));
          }
        }
        return rows;
      case "GetpharmacybyDate":
        if (!arg.matches("(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|3[01])-[0-9]{4}")) {
          return null;
        }
        for (int i = 0; i < pharmacies.length(); i++) {
          JSONObject pharmacy = pharmacies.getJSONObject(i);
          if (holds(pharmacy.getJSONArray("dutyDates"), arg)) {
            JSONArray taken = pharmacy.getJSONArray("companies");
            rows.put(pharmacyRow(pharmacy).put("Pharmacy_ID", pharmacy.getString("id"))
                .put("Company_ID", taken.length() > 0 ? taken.getInt(0) : 0));
          }
        }
        return rows;
      case "GetpharmacybyInsuranceCompany":
        String company = String.valueOf(Integer.parseInt(arg));
        for (int i = 0; i < pharmacies.length(); i++) {
          JSONObject pharmacy = pharmacies.getJSONObject(i);
          JSONArray dates = pharmacy.getJSONArray("dutyDates");
          if (holds(pharmacy.getJSONArray("companies"), company)) {
            rows.put(pharmacyRow(pharmacy).put("Company_ID", company)
                .put("Date", dates.length() > 0 ? dates.getString(0) : ""));
          }
        }
        return rows;
      case "GetInsuranceCompaniesByPharmacy":
        long id = Long.parseLong(arg);
        JSONArray all = data.getJSONArray("companies");
        for (int i = 0; i < pharmacies.length(); i++) {
          JSONObject pharmacy = pharmacies.getJSONObject(i);
          if (pharmacy.getLong("id") == id) {
            JSONArray taken = pharmacy.getJSONArray("companies");
            for (int j = 0; j < all.length(); j++) {
              JSONObject c = all.getJSONObject(j);
              if (holds(taken, c.getString("id"))) {
                rows.put(new JSONObject().put("Company_ID", c.getInt("id"))
                    .put("Company_Name", c.getString("name")).put("Icon", c.getString("icon")));
              }
            }
          }
        }
        return rows;
      case "GetNakabaNews":
        JSONArray news = data.getJSONArray("news");
        for (int i = 0; i < news.length(); i++) {
          rows.put(new JSONObject().put("ID", news.getJSONObject(i).getInt("id"))
              .put("News", news.getJSONObject(i).getString("text"))
              .put("News_Address", news.getJSONObject(i).getString("title")));
        }
        return rows;
      case "checkforupdateswithlink":
        String[] version = arg.split(",");
        JSONObject latest = data.getJSONObject("versions").getJSONObject(version[1]);
        return rows.put(new JSONObject().put("mobile_slno", latest.getString("link"))
            .put("ord_no", String.valueOf(latest.getString("latest").equals(version[0]))));
      case "AddNewCustomer":
        String[] ids = arg.split(",");
        customers.put(ids[1], ids[0]);
        return ids[1];
      default: // getCustmAndNotifByPh
        for (String customer : customers.keySet()) {
          if (!arg.isEmpty() && customer.startsWith(arg)) {
            return customer;
          }
        }
        return "";
    }
  }

  private static boolean holds(JSONArray values, String value) throws JSONException {
    for (int i = 0; i < values.length(); i++) {
      if (values.getString(i).equals(value)) {
        return true;
      }
    }
    return false;
  }

  private static JSONObject pharmacyRow(JSONObject pharmacy) throws JSONException {
    return new JSONObject().put("Name", pharmacy.getString("name"))
        .put("Address", pharmacy.getString("address")).put("Phone", pharmacy.getString("phone"))
        .put("From_Time", pharmacy.getString("from")).put("To_Time", pharmacy.getString("to"));
  }
}
