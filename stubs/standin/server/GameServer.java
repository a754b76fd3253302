/*
 * Stand-in of the app's game server, for running the app here: a plain HTTP server on 127.0.0.1
 * at a free port that answers every endpoint of the app's Retrofit services in JSON (Gson, the
 * app's date format, the com.mivonia classes' shapes) from the state in GameState, and answers
 * any .png path with a generated image (one coloured circle), so no run calls an outside address.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mivonia.model.bet.GameStatus;
import com.mivonia.request.CreateCouponRequest;
import com.mivonia.request.GameCommentRequest;
import com.mivonia.request.LoginRequest;
import com.mivonia.request.SignupRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class GameServer {
    private final HttpServer server;
    private final String url;
    private final GameState state;
    private final Gson gson = new GsonBuilder().setDateFormat("dd-MM-yyyy, HH:mm").create();

    private GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        state = new GameState(url);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    /** Starts a server with freshly seeded state on 127.0.0.1 at a free port. */
    public static GameServer start() {
        try {
            GameServer gameServer = new GameServer();
            gameServer.server.start();
            return gameServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** E.g. "http://127.0.0.1:40123", the value for the dorsabex.serviceUrl property. */
    public String getUrl() {
        return url;
    }

    public GameState getState() {
        return state;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith(".png")) {
                type = "image/png";
                out = png(path);
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                synchronized (state) {
                    Object result = route(path, query(exchange.getRequestURI().getRawQuery()), body,
                            token(exchange.getRequestHeaders().getFirst("Authorization")));
                    out = result == null ? new byte[0] : gson.toJson(result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (GameState.Refused e) {
            status = e.status;
            out = error(e.getMessage());
        } catch (JsonParseException e) {
            status = 400;
            out = error("Malformed request");
        } catch (RuntimeException e) {
            status = 500;
            out = error(String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    private Object route(String path, Map<String, String> q, String body, String token) {
        GameState s = state;
        boolean signIn = path.startsWith("/user/login") || path.startsWith("/user/signUp") || path.startsWith("/user/facebook/")
                || path.endsWith("/logout") || path.equals("/user/forgetPassword");
        GameState.User user = signIn ? null : s.caller(token); // an unknown token is refused everywhere else
        switch (path) {
            case "/user/login": return s.login(parse(body, LoginRequest.class));
            case "/user/signUp": return s.signUp(parse(body, SignupRequest.class));
            case "/user/facebook/connect": return s.facebookConnect(parse(body, SignupRequest.class));
            case "/user/logout": s.logout(token); return null;
            case "/user/facebook/logout": s.logout(q.get("token")); return null;
            case "/user/update": s.update(user, parse(body, SignupRequest.class)); return null;
            case "/user/changePassword": s.changePassword(me(user), q.get("newPassword")); return null;
            case "/user/forgetPassword": s.forgetPassword(q.get("email")); return null;
            case "/user/pushIdRegister": s.pushIdRegister(user, q.get("pushKey")); return null;
            case "/user/follow": s.follow(me(user), number(q.get("userId")), true); return null;
            case "/user/unfollow": s.follow(me(user), number(q.get("userId")), false); return null;
            case "/user/search": return s.search(q.get("q"));
            case "/user/point": return s.profile(me(user).id, user);
            case "/user/point/limit": return s.limit(me(user), false);
            case "/user/click/limit": return s.limit(me(user), true);
            case "/user/ad/watch": return s.adWatch(me(user));
            case "/user/ad/click": return s.adClick(me(user));
            case "/user/mission/complete": return s.missionComplete(me(user));
            case "/mivonia/basics": return s.basics(user);
            case "/mivonia/leagues": return s.leagues();
            case "/leagueTable": return s.leagueTable(number(q.get("tId")));
            case "/store/items": return s.products();
            case "/program/afternow": return s.program(GameStatus.Waiting);
            case "/program/result": return s.program(GameStatus.Result);
            case "/program/playing": return s.program(GameStatus.Playing);
            case "/game": return s.gameByMatch(number(q.get("matchId")), q.get("code"));
            case "/game/addcomment": return s.addGameComment(me(user), parse(body, GameCommentRequest.class));
            case "/coupon/addgame": return s.addGame(me(user), parse(body, CreateCouponRequest.class), false);
            case "/coupon/onegame": s.addGame(me(user), parse(body, CreateCouponRequest.class), true); return null;
            case "/coupon/active": return s.activeCoupon(me(user));
            case "/coupon/remove": s.removeGame(me(user), parse(body, Long.class)); return null;
            case "/coupon/mivonia": s.play(me(user), q.get("cpoint")); return null;
            case "/today/coupons": return s.todayCoupons(page(q), user);
            case "/followings/coupons": return s.followingsCoupons(me(user), page(q));
            case "/userStatics/best10OfAllTime": return s.bestOf(0);
            case "/userStatics/best10OfProgram": return s.bestOf(GameState.daysAgo(7));
            case "/userStatics/best10OfToday": return s.bestOf(GameState.daysAgo(1));
            case "/userStatics/best10OfMonth": return s.bestOf(GameState.daysAgo(30));
            case "/userStatics/best10CouponOfAllTime": return s.bestCoupons(0, user);
            case "/userStatics/best10CouponOfToday": return s.bestCoupons(GameState.daysAgo(1), user);
            case "/userStatics/best10CouponOfWeek": return s.bestCoupons(GameState.daysAgo(7), user);
            case "/userStatics/best10CouponOfMonth": return s.bestCoupons(GameState.daysAgo(30), user);
            case "/userStatics/mostPlayedGames": return s.mostPlayedGames();
            case "/userStatics/bestUsers": return s.bestUsers(user);
            default:
        }
        // the paths that end in an id
        int slash = path.lastIndexOf('/');
        Long id = number(path.substring(slash + 1));
        switch (id == null ? "" : path.substring(0, slash + 1)) {
            case "/user/profile/": return s.profile(id, user);
            case "/user/history/": return s.history(id);
            case "/user/statics/": return s.statics(id);
            case "/user/comments/": return s.userComments(id);
            case "/user/followers/": return s.follows(id, true, 0, user);
            case "/user/followings/": return s.follows(id, false, 0, user);
            case "/followers/": return s.follows(id, true, page(q), user);
            case "/followings/": return s.follows(id, false, page(q), user);
            case "/user/coupons/": return s.userCoupons(id, page(q), user);
            case "/coupon/": return s.coupon(id, user);
            case "/coupon/comments/": return s.couponComments(id, user);
            case "/coupon/like/": return s.like(id, me(user), false, false);
            case "/coupon/like/remove/": return s.like(id, me(user), false, true);
            case "/coupon/dislike/": return s.like(id, me(user), true, false);
            case "/coupon/dislike/remove/": return s.like(id, me(user), true, true);
            case "/game/": return s.gameById(id);
            case "/game/comments/": return s.gameComments(id);
            case "/team/performance/": return s.teamPerformance(id);
            default: throw new GameState.Refused(404, "No such endpoint: " + path);
        }
    }

    private static GameState.User me(GameState.User user) {
        if (user == null) {
            throw new GameState.Refused(401, "Please log in first");
        }
        return user;
    }

    private <T> T parse(String body, Class<T> type) {
        T value = gson.fromJson(body, type);
        if (value == null) {
            throw new GameState.Refused(400, "The request has no body");
        }
        return value;
    }

    private static Long number(String s) {
        try {
            return Long.valueOf(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int page(Map<String, String> q) {
        Long page = number(q.get("offset"));
        return page == null ? 1 : page.intValue();
    }

    /** The token of "Authorization: Basic base64(token:md5pass)", or null without one. */
    private static String token(String authorization) {
        if (authorization == null) {
            return null;
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(authorization.replaceFirst("^Basic ", "").trim()),
                    StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
        int colon = credentials.indexOf(':');
        return colon < 0 ? credentials : credentials.substring(0, colon);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private byte[] error(String message) {
        return gson.toJson(Collections.singletonMap("errorMessage", message)).getBytes(StandardCharsets.UTF_8);
    }

    /** A 64x64 PNG of one circle, its colour picked by the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 256f, 0.65f, 0.85f));
        g.fillOval(2, 2, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
