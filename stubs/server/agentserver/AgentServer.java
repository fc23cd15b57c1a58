// Stand-in for the agent back end, which can't be had here: an HTTP server on this machine that
// answers the app's six calls from its own data, kept in memory. Start: AgentServer PORT (0: free).
package agentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AgentServer {

    public static class Agent {
        final String token;
        public double balance;
        final JsonObject profile = new JsonObject();

        Agent(String token, double balance, String... profile) {
            this.token = token;
            this.balance = balance;
            String[] keys = {"name", "user", "mobile", "email", "address", "city", "pin", "cname"};
            for (int i = 0; i < keys.length; i++) {
                this.profile.addProperty(keys[i], profile[i]);
            }
        }
    }

    public final Map<String, Agent> agents = new HashMap<>();
    // operator code -> name, type, commission rate (percent)
    private final Map<String, String[]> operators = new LinkedHashMap<>();
    private final Map<String, String> circles = new LinkedHashMap<>();
    private final HttpServer server;

    public AgentServer(int port) throws IOException {
        agents.put("A100", new Agent("tok-a100", 500, "Ravi Kumar", "ravi", "9876543210", "ravi@example.com",
                "12 Market Road", "Pune", "411001", "Ravi Telecom"));
        agents.put("A200", new Agent("tok-a200", 50, "Meena Shah", "meena", "9123456780", "meena@example.com",
                "4 Station Lane", "Surat", "395003", "Shah Mobiles"));
        operators.put("TS", new String[]{"TATA SKY", "Dth", "3.5"});
        operators.put("DT", new String[]{"dish tv", "Dth", "3"});
        operators.put("AD", new String[]{"AIRTEL digital TV", "Dth", "4"});
        operators.put("JF", new String[]{"jio fi", "Datacard", "2"});
        operators.put("VD", new String[]{"VODAFONE DATA CARD", "Datacard", "2.5"});
        circles.put("MH", "MAHARASHTRA");
        circles.put("DL", "delhi");
        circles.put("GJ", "Gujarat");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Agent server on port " + new AgentServer(Integer.parseInt(args[0])).getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        byte[] out = answer(exchange.getRequestURI().getPath().substring(1), params).toString()
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonObject answer(String call, Map<String, String> params) {
        if (call.equals("getMlapCircleList")) {
            JsonObject reply = reply(1, "Circles");
            JsonArray data = new JsonArray();
            circles.forEach((id, name) -> {
                JsonObject circle = new JsonObject();
                circle.addProperty("circle_id", id);
                circle.addProperty("circle_name", name);
                data.add(circle);
            });
            reply.add("data", data);
            return reply;
        }
        if (call.equals("getMlapOperatorList")) {
            String type = params.get("operator_type");
            JsonObject reply = reply(1, "Operators");
            JsonArray items = new JsonArray();
            operators.forEach((code, operator) -> {
                if (type == null || type.equalsIgnoreCase(operator[1])) {
                    JsonObject item = new JsonObject();
                    item.addProperty("operator_name", operator[0]);
                    item.addProperty("operator_code", code);
                    items.add(item);
                }
            });
            reply.add("item", items);
            return reply;
        }
        Agent agent = agents.get(params.get("agent_id"));
        if (agent == null || !agent.token.equals(params.get("user_token"))) {
            return reply(0, "Invalid agent or token");
        }
        switch (call) {
            case "getAgentProfile":
                JsonObject reply = reply(1, "Profile");
                reply.add("item", agent.profile.deepCopy());
                return reply;
            case "updateProfile":
                for (String key : agent.profile.keySet()) {
                    if (params.containsKey(key)) {
                        agent.profile.addProperty(key, params.get(key));
                    }
                }
                return reply(1, "Profile updated successfully");
            case "getMlapCommission":
            case "doMobileRecharge":
                return quoteOrRecharge(agent, params, call.equals("doMobileRecharge"));
            default:
                return reply(0, "Unknown call " + call);
        }
    }

    private JsonObject quoteOrRecharge(Agent agent, Map<String, String> params, boolean recharge) {
        String[] operator = operators.get(params.get("network"));
        if (operator == null) {
            return reply(0, "Unknown operator");
        }
        String given = params.getOrDefault("amount", "");
        double amount = given.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(given) : 0;
        if (amount <= 0) {
            return reply(0, "Invalid amount");
        }
        double commission = amount * Double.parseDouble(operator[2]) / 100, cost = amount - commission;
        if (cost > agent.balance) {
            return reply(0, "Insufficient balance");
        }
        if (!recharge) {
            JsonObject reply = reply(1, "Commission");
            reply.addProperty("commission", commission);
            reply.addProperty("your_cost", cost);
            return reply;
        }
        agent.balance -= cost;
        return reply(1, String.format("Recharge of %s to %s successful, balance %.2f",
                params.get("amount"), params.get("mobile"), agent.balance));
    }

    private static JsonObject reply(int status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }
}
