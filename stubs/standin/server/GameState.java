/*
 * Stand-in of the app's game server, for running the app here: its state, kept in memory and
 * seeded from seed.json, and the rules by which each endpoint answers from that state.
 */
package standin.server;

import com.google.gson.Gson;
import com.mivonia.ProgramResponse;
import com.mivonia.UserDto;
import com.mivonia.Users;
import com.mivonia.model.*;
import com.mivonia.model.bet.*;
import com.mivonia.model.comment.*;
import com.mivonia.model.iddia.*;
import com.mivonia.model.statics.BestOfStaticsResponse;
import com.mivonia.model.statics.BestOfStaticsResponses;
import com.mivonia.request.*;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.*;

public class GameState {
    /** Rewarded ad watches (and ad clicks) a user may count per day. */
    public static final int AD_LIMIT = 5;
    private static final int PAGE = PagingModel.PAGE_SIZE;
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** A refused request, answered with this HTTP status and {"errorMessage": message}. */
    public static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class User {
        long id;
        String email, password, tempPassword, mailedPassword, facebookId, nickName, firstName, lastName, photoUrl, locale, pushKey;
        FavoriteTeamResponse team;
        BetProviderResponse provider;
        float points;
        Set<Long> follows = new LinkedHashSet<Long>();
        String day;
        int adWatches, adClicks;
        boolean missionDone, giftTaken;
    }

    static class Coupon {
        long id, userId;
        CouponStatus status = CouponStatus.Active;
        Date created;
        int point;
        float totalRate;
        boolean result;
        Map<Long, Long> bets = new LinkedHashMap<Long, Long>(); // game id -> bet id
        Set<Long> likers = new HashSet<Long>(), dislikers = new HashSet<Long>();
    }

    static class Comment {
        long user, game;
        Long coupon;
        int at;
        Date date;
        String text;
        BetType type;
        BetTypeValue value;
    }

    static class Seed {
        int startPoints, missionPoint, dailyGift;
        List<TournamentResponse> leagues;
        Map<Long, List<LeagueItemResponse>> tables;
        List<TeamResponse> teams;
        MivoniaBasicsResponse basics;
        ProductsResponse store;
        List<SeedGame> games;
        List<User> users;
        List<SeedCoupon> coupons;
        List<Comment> comments;
    }

    static class SeedGame {
        long id, matchId, league, home, away;
        String code;
        GameStatus status;
        int at, minute, handicapValue;
        short mbs;
        HandicapType handicap;
        int[] score;
        Map<BetType, float[]> rates;
    }

    static class SeedCoupon {
        long id, user;
        int at, point;
        String[][] bets;
    }

    private final String url;
    private final Seed seed;
    private final Map<Long, TournamentResponse> leagues = new LinkedHashMap<Long, TournamentResponse>();
    private final Map<Long, TeamResponse> teams = new HashMap<Long, TeamResponse>();
    private final Map<Long, GameResponse> games = new LinkedHashMap<Long, GameResponse>();
    private final Map<Long, CallenceBetResponse> bets = new HashMap<Long, CallenceBetResponse>();
    private final Map<Long, GameResponse> betGames = new HashMap<Long, GameResponse>();
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final Map<Long, Coupon> coupons = new LinkedHashMap<Long, Coupon>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm");
    private long nextUserId, nextCouponId;

    GameState(String url) {
        this.url = url;
        seed = new Gson().fromJson(new InputStreamReader(GameState.class.getResourceAsStream("/standin/server/seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        long now = System.currentTimeMillis();
        for (AvatarResponse avatar : seed.basics.getAvatarsResponse().getAvatars()) {
            avatar.setUrl(url + avatar.getUrl());
        }
        for (ProductResponse product : seed.store.getProducts()) {
            product.setUrl(product.getUrl() == null ? null : url + product.getUrl());
        }
        seed.basics.setCdnUrl(url + "/cdn/");
        seed.basics.setIphoneForceUpdateResponse(seed.basics.getForceUpdateResponse());
        for (TournamentResponse league : seed.leagues) {
            leagues.put(league.getId(), league);
        }
        for (TeamResponse team : seed.teams) {
            teams.put(team.getId(), team);
        }
        for (SeedGame s : seed.games) {
            games.put(s.id, game(s, now));
        }
        for (User user : seed.users) {
            user.photoUrl = user.photoUrl == null ? null : url + user.photoUrl;
            users.put(user.id, user);
            nextUserId = Math.max(nextUserId, user.id);
        }
        for (SeedCoupon s : seed.coupons) {
            Coupon coupon = new Coupon();
            coupon.id = s.id;
            coupon.userId = s.user;
            coupon.status = CouponStatus.Played;
            coupon.created = new Date(now + s.at * 60000L);
            coupon.point = s.point;
            for (String[] b : s.bets) {
                GameResponse game = games.get(Long.valueOf(b[0]));
                coupon.bets.put(game.getId(), find(game, BetType.valueOf(b[1]), b[2]).getId());
            }
            coupon.totalRate = view(coupon, null).getRate();
            coupons.put(coupon.id, coupon);
            nextCouponId = Math.max(nextCouponId, coupon.id);
        }
        for (Comment comment : seed.comments) {
            comment.date = new Date(now + comment.at * 60000L);
            comments.add(comment);
        }
        settle();
    }

    // ---- the hooks tests may use ----

    public synchronized void setForceUpdateVersion(int version) {
        seed.basics.getForceUpdateResponse().setForceUpdateVersion(version);
    }

    /** Points a logged-in user gets with the first /mivonia/basics of a day (0: none). */
    public synchronized void setDailyGift(int points) {
        seed.dailyGift = points;
    }

    public synchronized void setGameStatus(long gameId, GameStatus status) {
        game(gameId).setStatus(status);
        settle();
    }

    /** Ends a game with this score: its bets get their results and the coupons that hold it are settled. */
    public synchronized void setGameResult(long gameId, int home, int away, int halfHome, int halfAway) {
        GameResponse game = game(gameId);
        game.setGameResult(result(home, away, halfHome, halfAway));
        game.setStatus(GameStatus.Result);
        mark(game);
        settle();
    }

    public synchronized float getPoints(long userId) {
        return user(userId).points;
    }

    public synchronized void setPoints(long userId, float points) {
        user(userId).points = points;
    }

    /** Signs up a user (nickname null: none yet) who follows these users; gives the new user's id. */
    public synchronized long addUser(String email, String password, String nickName, long... follows) {
        SignupRequest request = new SignupRequest();
        request.setEmail(email);
        request.setNickName(nickName);
        User user = newUser(request);
        user.password = md5(password);
        for (long id : follows) {
            user.follows.add(user(id).id);
        }
        return user.id;
    }

    public synchronized boolean isFollowing(long userId, long otherId) {
        return user(userId).follows.contains(otherId);
    }

    /** The push key that the user's app sent last (null: none). */
    public synchronized String getPushKey(long userId) {
        return user(userId).pushKey;
    }

    /** The new password that /user/forgetPassword would have mailed to this address. */
    public synchronized String getMailedPassword(String email) {
        return byEmail(email).mailedPassword;
    }

    /** The locale that the user's app last sent. */
    public synchronized String getLocale(long userId) {
        return user(userId).locale;
    }

    /** Sets a user's nickname; null leaves the user without one, as a new Facebook user is. */
    public synchronized void setNickName(long userId, String nickName) {
        user(userId).nickName = nickName;
    }

    /** Sets a user's photo path on this server; null leaves the user without a photo. */
    public synchronized void setPhotoUrl(long userId, String photoUrl) {
        user(userId).photoUrl = photoUrl == null ? null : url + photoUrl;
    }

    /** Whether this token still opens a session. */
    public synchronized boolean isSession(String token) {
        return tokens.containsKey(token);
    }

    // ---- users ----

    /** The user of this token (null without one); an unknown token is refused with 401. */
    User caller(String token) {
        Long id = token == null ? null : tokens.get(token);
        if (token != null && id == null) {
            throw new Refused(401, "Your session has expired, please log in again");
        }
        return id == null ? null : users.get(id);
    }

    LoginResponse login(LoginRequest request) {
        User user = request == null ? null : byEmail(request.getEmail());
        String password = request == null ? null : request.getPassword();
        if (user == null || password == null
                || !(password.equalsIgnoreCase(user.password) || password.equalsIgnoreCase(user.tempPassword))) {
            throw new Refused(400, "Wrong email or password");
        }
        LoginResponse response = session(user);
        response.setForwardPass(user.tempPassword != null);
        return response;
    }

    LoginResponse signUp(SignupRequest request) {
        if (request == null || isBlank(request.getEmail()) || isBlank(request.getPassword())) {
            throw new Refused(400, "Email and password are required");
        }
        if (byEmail(request.getEmail()) != null) {
            throw new Refused(409, "This email is already registered");
        }
        checkNickName(request.getNickName(), null);
        User user = newUser(request);
        user.password = request.getPassword();
        return session(user);
    }

    LoginResponse facebookConnect(SignupRequest request) {
        if (request == null || isBlank(request.getFacebookId())) {
            throw new Refused(400, "No Facebook account given");
        }
        User user = null;
        for (User u : users.values()) {
            if (request.getFacebookId().equals(u.facebookId)) {
                user = u;
            }
        }
        if (user == null && !isBlank(request.getEmail())) {
            user = byEmail(request.getEmail());
        }
        if (user == null) {
            user = newUser(request);
        }
        user.facebookId = request.getFacebookId();
        return session(user);
    }

    void logout(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    /** Changes the fields sent; a guest (no token) has nothing kept here, so nothing changes. */
    void update(User user, SignupRequest request) {
        if (user == null || request == null) {
            return;
        }
        if (request.getNickName() != null) {
            checkNickName(request.getNickName(), user);
            user.nickName = request.getNickName().trim();
        }
        user.photoUrl = or(request.getPhotoUrl(), user.photoUrl);
        user.firstName = or(request.getFirstName(), user.firstName);
        user.lastName = or(request.getLastName(), user.lastName);
        user.team = or(request.getFavoriteTeam(), user.team);
        user.provider = or(request.getBetProviderResponse(), user.provider);
        user.locale = or(request.getLocale(), user.locale);
    }

    void changePassword(User user, String newPassword) {
        if (isBlank(newPassword)) {
            throw new Refused(400, "The new password is empty");
        }
        user.password = newPassword;
        user.tempPassword = null;
        user.mailedPassword = null;
    }

    void forgetPassword(String email) {
        User user = byEmail(email);
        if (user == null) {
            throw new Refused(404, "No user has this email");
        }
        user.mailedPassword = String.valueOf(100000 + new Random().nextInt(900000));
        user.tempPassword = md5(user.mailedPassword);
    }

    void pushIdRegister(User user, String pushKey) {
        if (user != null) {
            user.pushKey = pushKey;
        }
    }

    void follow(User user, Long userId, boolean follow) {
        User other = user(userId);
        if (other == user) {
            throw new Refused(400, "You can't follow yourself");
        }
        if (follow) {
            user.follows.add(other.id);
        } else {
            user.follows.remove(other.id);
        }
    }

    ProfileResponse profile(Long userId, User caller) {
        return profile(user(userId), caller);
    }

    UserStaticResponse statics(Long userId) {
        return stats(user(userId).id, 0);
    }

    UserStaticHistoryResponse history(Long userId) {
        long id = user(userId).id;
        return new UserStaticHistoryResponse().month(stats(id, monthsAgo(1))).quarterYear(stats(id, monthsAgo(3)))
                .halfYear(stats(id, monthsAgo(6))).year(stats(id, monthsAgo(12))).all(stats(id, 0));
    }

    Users follows(Long userId, boolean followers, int page, User caller) {
        User user = user(userId);
        List<User> list = new ArrayList<User>();
        for (User u : users.values()) {
            if (followers ? u.follows.contains(user.id) : user.follows.contains(u.id)) {
                list.add(u);
            }
        }
        return users(list, page, caller);
    }

    UserSearchResponse search(String q) {
        List<UserDto> found = new ArrayList<UserDto>();
        for (User u : users.values()) {
            if (!isBlank(q) && u.nickName != null
                    && u.nickName.toLowerCase(Locale.ROOT).contains(q.trim().toLowerCase(Locale.ROOT))) {
                found.add(dto(u, false));
            }
        }
        UserSearchResponse response = new UserSearchResponse();
        response.setUsers(found);
        return response;
    }

    /** Users ranked by their share of won coupons (ProfileResponse's order), then by won coupons. */
    Users bestUsers(User caller) {
        List<ProfileResponse> list = new ArrayList<ProfileResponse>();
        for (User u : users.values()) {
            if (u != caller && u.nickName != null) {
                list.add(profile(u, caller));
            }
        }
        Collections.sort(list, new Comparator<ProfileResponse>() {
            @Override
            public int compare(ProfileResponse a, ProfileResponse b) {
                int c = a.compareTo(b);
                return c != 0 ? c : Long.compare(b.getUserStaticResponse().getSuccessCouponCount(),
                        a.getUserStaticResponse().getSuccessCouponCount());
            }
        });
        Users response = new Users();
        response.setUsers(first10(list));
        response.setPagingModel(paging(list.size()));
        return response;
    }

    // ---- points, limits and gifts ----

    /** The seeded basics, with the day's gift for a logged-in user's first call of the day. */
    MivoniaBasicsResponse basics(User user) {
        seed.basics.setDailyGift(0);
        if (user != null && seed.dailyGift > 0 && !today(user).giftTaken) {
            user.giftTaken = true;
            user.points += seed.dailyGift;
            seed.basics.setDailyGift(seed.dailyGift);
        }
        return seed.basics;
    }

    KeyValueBooleanPair limit(User user, boolean clicks) {
        KeyValueBooleanPair pair = new KeyValueBooleanPair();
        pair.setEntity((clicks ? today(user).adClicks : today(user).adWatches) < AD_LIMIT);
        return pair;
    }

    ProfileResponse adWatch(User user) {
        if (today(user).adWatches >= AD_LIMIT) {
            throw new Refused(400, "You have reached today's limit. Come back tomorrow!");
        }
        user.adWatches++;
        user.points += seed.basics.getAdPoint();
        return profile(user, user);
    }

    ProfileResponse adClick(User user) {
        today(user).adClicks++;
        return profile(user, user);
    }

    ProfileResponse missionComplete(User user) {
        if (today(user).missionDone) {
            throw new Refused(400, "You have already completed today's missions");
        }
        user.missionDone = true;
        user.points += seed.missionPoint;
        return profile(user, user);
    }

    // ---- coupons ----

    CouponResponse addGame(User user, CreateCouponRequest request, boolean alone) {
        if (request == null) {
            throw new Refused(400, "No bet given");
        }
        GameResponse game = game(request.getGameId());
        if (game.getStatus() != GameStatus.Waiting) {
            throw new Refused(400, "This game can no longer be played");
        }
        CallenceBetResponse bet = bets.get(request.getBetId());
        if (bet == null || betGames.get(bet.getId()) != game) {
            throw new Refused(400, "This bet is not offered for this game");
        }
        Coupon coupon = active(user, true);
        if (alone) {
            coupon.bets.clear();
        }
        coupon.bets.put(game.getId(), bet.getId());
        if (!isBlank(request.getComment())) {
            addComment(user, game, request.getComment(), bet.getType(), valueOf(bet), coupon.id);
        }
        return view(coupon, user);
    }

    CouponResponse activeCoupon(User user) {
        Coupon coupon = active(user, false);
        if (coupon != null) {
            return view(coupon, user);
        }
        CouponResponse empty = new CouponResponse();
        empty.setStatus(CouponStatus.Active);
        empty.setCreater(dto(user, false));
        return empty;
    }

    void removeGame(User user, Long gameId) {
        Coupon coupon = active(user, false);
        if (coupon == null || gameId == null || coupon.bets.remove(gameId) == null) {
            throw new Refused(404, "This game is not in your coupon");
        }
    }

    /** Plays the active coupon with cpoint points. */
    void play(User user, String cpoint) {
        int point;
        try {
            point = Integer.parseInt(cpoint.trim());
        } catch (RuntimeException e) {
            throw new Refused(400, "Pick how many points to play");
        }
        Coupon coupon = active(user, false);
        if (coupon == null || coupon.bets.isEmpty()) {
            throw new Refused(400, "Your coupon is empty");
        }
        CouponResponse view = view(coupon, user);
        if (coupon.bets.size() < view.getMbs()) {
            throw new Refused(400, "This coupon needs at least " + view.getMbs() + " games");
        }
        for (Long gameId : coupon.bets.keySet()) {
            if (games.get(gameId).getStatus() != GameStatus.Waiting) {
                throw new Refused(400, games.get(gameId).getCode() + " has already started, take it out of your coupon");
            }
        }
        if (point <= 0 || point > user.points) {
            throw new Refused(400, "You don't have enough points");
        }
        user.points -= point;
        coupon.status = CouponStatus.Played;
        coupon.created = new Date();
        coupon.point = point;
        coupon.totalRate = view.getRate();
    }

    CouponResponse coupon(Long couponId, User caller) {
        Coupon coupon = couponId == null ? null : coupons.get(couponId);
        if (coupon == null || (coupon.status == CouponStatus.Active && (caller == null || coupon.userId != caller.id))) {
            throw new Refused(404, "No such coupon");
        }
        return view(coupon, caller);
    }

    CouponResponse like(Long couponId, User user, boolean dislike, boolean remove) {
        coupon(couponId, user);
        Coupon coupon = coupons.get(couponId);
        Set<Long> own = dislike ? coupon.dislikers : coupon.likers, other = dislike ? coupon.likers : coupon.dislikers;
        if (remove) {
            own.remove(user.id);
        } else {
            own.add(user.id);
            other.remove(user.id);
        }
        return view(coupon, user);
    }

    UserCouponsResponse userCoupons(Long userId, int page, User caller) {
        return page(played(Collections.singleton(user(userId).id), 0), page, caller);
    }

    UserCouponsResponse todayCoupons(int page, User caller) {
        return page(played(null, daysAgo(1)), page, caller);
    }

    UserCouponsResponse followingsCoupons(User user, int page) {
        return page(played(user.follows, 0), page, user);
    }

    /** Won coupons played since then, by the points they earned. */
    List<CouponResponse> bestCoupons(long since, User caller) {
        List<CouponResponse> list = new ArrayList<CouponResponse>();
        for (Coupon coupon : played(null, since)) {
            if (coupon.status == CouponStatus.Calculated && coupon.result) {
                list.add(view(coupon, caller));
            }
        }
        Collections.sort(list, new Comparator<CouponResponse>() {
            @Override
            public int compare(CouponResponse a, CouponResponse b) {
                return Float.compare(b.getCouponPoint(), a.getCouponPoint());
            }
        });
        return first10(list);
    }

    /** Users by the summed rates of their coupons won since then. */
    BestOfStaticsResponses bestOf(long since) {
        Map<Long, BestOfStaticsResponse> byUser = new LinkedHashMap<Long, BestOfStaticsResponse>();
        for (Coupon coupon : played(null, since)) {
            if (coupon.status != CouponStatus.Calculated || !coupon.result) {
                continue;
            }
            BestOfStaticsResponse row = byUser.get(coupon.userId);
            if (row == null) {
                User user = users.get(coupon.userId);
                row = new BestOfStaticsResponse();
                row.setUserDto(dto(user, false));
                row.setUserInfo(document(user));
                byUser.put(coupon.userId, row);
            }
            row.setCouponCount(row.getCouponCount() + 1);
            row.setTotalRate(row.getTotalRate() + coupon.totalRate);
        }
        List<BestOfStaticsResponse> list = new ArrayList<BestOfStaticsResponse>(byUser.values());
        Collections.sort(list, new Comparator<BestOfStaticsResponse>() {
            @Override
            public int compare(BestOfStaticsResponse a, BestOfStaticsResponse b) {
                return Float.compare(b.getTotalRate(), a.getTotalRate());
            }
        });
        BestOfStaticsResponses response = new BestOfStaticsResponses();
        response.setResponseList(first10(list));
        return response;
    }

    // ---- games, leagues, store ----

    ProgramResponse program(final GameStatus status) {
        List<GameResponse> list = new ArrayList<GameResponse>();
        for (GameResponse game : games.values()) {
            if (game.getStatus() == status) {
                list.add(full(game));
            }
        }
        Collections.sort(list, new Comparator<GameResponse>() {
            @Override
            public int compare(GameResponse a, GameResponse b) {
                int c = a.getMatchDate().compareTo(b.getMatchDate());
                return status == GameStatus.Result ? -c : c;
            }
        });
        return program(list);
    }

    ProgramResponse mostPlayedGames() {
        List<GameResponse> list = new ArrayList<GameResponse>();
        for (GameResponse game : program(GameStatus.Waiting).getGames()) {
            if (game.getPlayCount() > 0) {
                list.add(game);
            }
        }
        Collections.sort(list, new Comparator<GameResponse>() {
            @Override
            public int compare(GameResponse a, GameResponse b) {
                return b.getPlayCount().compareTo(a.getPlayCount());
            }
        });
        return program(first10(list));
    }

    GameResponse gameById(Long gameId) {
        return full(game(gameId));
    }

    GameResponse gameByMatch(Long matchId, String code) {
        for (GameResponse game : games.values()) {
            if (game.getMatchId().equals(matchId) && (code == null || code.equals(game.getCode()))) {
                return full(game);
            }
        }
        throw new Refused(404, "No such game");
    }

    /** The team's finished games, latest first. */
    ProgramResponse teamPerformance(Long teamId) {
        if (teamId == null || !teams.containsKey(teamId)) {
            throw new Refused(404, "No such team");
        }
        List<GameResponse> list = new ArrayList<GameResponse>();
        for (GameResponse game : program(GameStatus.Result).getGames()) {
            if (list.size() < 5 && (game.getHomeTeam().getId().equals(teamId) || game.getAwayTeam().getId().equals(teamId))) {
                list.add(game);
            }
        }
        return program(list);
    }

    LeagueResponse leagueTable(Long leagueId) {
        if (leagueId == null || !leagues.containsKey(leagueId)) {
            throw new Refused(404, "No such league");
        }
        LeagueResponse response = new LeagueResponse();
        response.setData(seed.tables.containsKey(leagueId) ? seed.tables.get(leagueId) : new ArrayList<LeagueItemResponse>());
        return response;
    }

    Tournaments leagues() {
        List<TournamentResponse> list = new ArrayList<TournamentResponse>();
        for (TournamentResponse league : leagues.values()) {
            if (league.isHasPointTable()) {
                list.add(league);
            }
        }
        return new Tournaments(list);
    }

    ProductsResponse products() {
        return seed.store;
    }

    // ---- comments ----

    CommentsDto addGameComment(User user, GameCommentRequest request) {
        if (request == null || (isBlank(request.getContent()) && (request.getBetType() == null || request.getBetTypeValue() == null))) {
            throw new Refused(400, "Write a comment or pick a bet");
        }
        GameResponse game = game(request.getGameId());
        addComment(user, game, request.getContent(), request.getBetType(), request.getBetTypeValue(), null);
        return comments(null, game.getId(), null);
    }

    CommentsDto gameComments(Long gameId) {
        return comments(null, game(gameId).getId(), null);
    }

    CommentsDto userComments(Long userId) {
        return comments(user(userId).id, null, null);
    }

    CommentsDto couponComments(Long couponId, User caller) {
        coupon(couponId, caller);
        return comments(null, null, couponId);
    }

    // ---- helpers ----

    private GameResponse game(SeedGame s, long now) {
        GameResponse game = new GameResponse();
        game.setId(s.id);
        game.setMatchId(s.matchId);
        game.setCode(s.code);
        game.setTournamentNode(leagues.get(s.league));
        game.setHomeTeam(teams.get(s.home));
        game.setAwayTeam(teams.get(s.away));
        game.setStatus(s.status);
        game.setMbs(s.mbs);
        game.setCurrentTime(s.minute);
        game.setMatchDate(new Date(now + s.at * 60000L));
        game.setStrMatchDate(dateFormat.format(game.getMatchDate()));
        if (s.handicap != null) {
            game.setHasHandicap(true);
            game.setHandicapType(s.handicap);
            game.setHandicapValue(s.handicapValue);
        }
        GameBetsResponse gameBets = new GameBetsResponse();
        long betId = s.id * 100;
        for (BetType type : BetType.values()) {
            float[] rates = s.rates.get(type);
            for (int i = 0; rates != null && i < rates.length; i++) {
                CallenceBetResponse bet = new CallenceBetResponse();
                bet.setId(++betId);
                bet.setType(type);
                bet.setValue(type.getPossibleValues().get(i).getLabel());
                bet.setRate(rates[i]);
                list(gameBets, type).add(bet);
                bets.put(bet.getId(), bet);
                betGames.put(bet.getId(), game);
            }
        }
        game.setGameBets(gameBets);
        if (s.score != null) {
            game.setGameResult(result(s.score[0], s.score[1], s.score[2], s.score[3]));
            mark(game);
        }
        return game;
    }

    private static List<CallenceBetResponse> list(GameBetsResponse b, BetType type) {
        switch (type) {
            case MS: return b.getMsBets();
            case ILKYARI: return b.getIlkYariBets();
            case ALTUST: return b.getAltUstBets();
            case KARS: return b.getKgBets();
            case TG: return b.getTgBets();
            case MS_HANDIKAP: return b.getMsHandikapBets();
            case CS: return b.getCsBets();
            case IY_MS: return b.getIyMsBets();
            case ALTUST_15: return b.getAltUst15Bets();
            case ALTUST_35: return b.getAltUst35Bets();
            default: return b.getIyAltUst15Bets();
        }
    }

    private static CallenceBetResponse find(GameResponse game, BetType type, String value) {
        for (CallenceBetResponse bet : list(game.getGameBets(), type)) {
            if (bet.getValue().equals(value)) {
                return bet;
            }
        }
        throw new IllegalStateException("No bet " + type + " " + value + " in game " + game.getId());
    }

    private static BetTypeValue valueOf(CallenceBetResponse bet) {
        for (BetTypeValue value : bet.getType().getPossibleValues()) {
            if (value.getLabel().equals(bet.getValue())) {
                return value;
            }
        }
        return null;
    }

    private static GameResultResponse result(int home, int away, int halfHome, int halfAway) {
        GameResultResponse result = new GameResultResponse();
        result.setHomeTeamScore(home);
        result.setAwayTeamScore(away);
        result.setHalfTimeHomeTeamScore(halfHome);
        result.setHalfTimeAwayTeamScore(halfAway);
        return result;
    }

    /** Sets each bet's result from the game's score, once the game has ended. */
    private static void mark(GameResponse game) {
        if (game.getStatus() != GameStatus.Result) {
            return;
        }
        GameResultResponse r = game.getGameResult();
        int home = r.getHomeTeamScore(), away = r.getAwayTeamScore();
        int halfHome = r.getHalfTimeHomeTeamScore(), halfAway = r.getHalfTimeAwayTeamScore();
        int handicap = game.isHasHandicap() ? game.getHandicapValue() : 0;
        boolean homeHandicap = game.getHandicapType() == HandicapType.HomeTeam;
        for (BetType type : BetType.values()) {
            for (CallenceBetResponse bet : list(game.getGameBets(), type)) {
                String won;
                switch (type) {
                    case MS: won = side(home, away); break;
                    case ILKYARI: won = side(halfHome, halfAway); break;
                    case MS_HANDIKAP: won = homeHandicap ? side(home + handicap, away) : side(home, away + handicap); break;
                    case IY_MS: won = side(halfHome, halfAway) + "/" + side(home, away); break;
                    case CS: won = bet.getValue().contains(side(home, away)) ? bet.getValue() : ""; break;
                    case ALTUST: won = upDown(home + away > 2); break;
                    case ALTUST_15: won = upDown(home + away > 1); break;
                    case ALTUST_35: won = upDown(home + away > 3); break;
                    case IY_ALTUST_15: won = upDown(halfHome + halfAway > 1); break;
                    case KARS: won = (home > 0 && away > 0 ? BetTypeValue.VAR : BetTypeValue.YOK).getLabel(); break;
                    default:
                        int goals = home + away;
                        won = goals <= 1 ? "0-1" : goals <= 3 ? "2-3" : goals <= 6 ? "4-6" : "7+";
                }
                bet.setResult(bet.getValue().equals(won));
            }
        }
    }

    private static String side(int home, int away) {
        return home > away ? "1" : home == away ? "0" : "2";
    }

    private static String upDown(boolean up) {
        return (up ? BetTypeValue.UP : BetTypeValue.DOWN).getLabel();
    }

    /** Played coupons whose games have all ended become Calculated; a won one pays its points. */
    private void settle() {
        for (Coupon coupon : coupons.values()) {
            if (coupon.status != CouponStatus.Played) {
                continue;
            }
            boolean ended = true, won = true;
            for (Map.Entry<Long, Long> e : coupon.bets.entrySet()) {
                GameStatus status = games.get(e.getKey()).getStatus();
                ended &= status == GameStatus.Result || status == GameStatus.PostPone;
                won &= status == GameStatus.PostPone || bets.get(e.getValue()).isResult();
            }
            if (ended) {
                coupon.status = CouponStatus.Calculated;
                coupon.result = won;
                if (won) {
                    users.get(coupon.userId).points += view(coupon, null).getCouponPoint();
                }
            }
        }
    }

    /** The game as the lists and the game page show it, with its play counts. */
    private GameResponse full(GameResponse game) {
        GameStaticResponse statics = new GameStaticResponse();
        Map<Long, Long> counts = new LinkedHashMap<Long, Long>();
        long plays = 0;
        for (Coupon coupon : played(null, 0)) {
            Long betId = coupon.bets.get(game.getId());
            if (betId != null) {
                plays++;
                counts.put(betId, counts.containsKey(betId) ? counts.get(betId) + 1 : 1L);
            }
        }
        for (Map.Entry<Long, Long> e : counts.entrySet()) {
            bets.get(e.getKey()).setCount(e.getValue());
            statics.getStatics().add(bets.get(e.getKey()));
        }
        game.setPlayCount(plays);
        game.setGameStaticResponse(statics);
        return game;
    }

    /** The game as a coupon holds it: without its bet lists. */
    private static GameResponse brief(GameResponse game) {
        GameResponse brief = new GameResponse();
        brief.setId(game.getId());
        brief.setMatchId(game.getMatchId());
        brief.setCode(game.getCode());
        brief.setHomeTeam(game.getHomeTeam());
        brief.setAwayTeam(game.getAwayTeam());
        brief.setTournamentNode(game.getTournamentNode());
        brief.setStatus(game.getStatus());
        brief.setMbs(game.getMbs());
        brief.setStrMatchDate(game.getStrMatchDate());
        brief.setGameResult(game.getGameResult());
        return brief;
    }

    private static ProgramResponse program(List<GameResponse> list) {
        ProgramResponse program = new ProgramResponse();
        program.setGames(list);
        return program;
    }

    private GameResponse game(Long gameId) {
        GameResponse game = gameId == null ? null : games.get(gameId);
        if (game == null) {
            throw new Refused(404, "No such game");
        }
        return game;
    }

    private User user(Long userId) {
        User user = userId == null ? null : users.get(userId);
        if (user == null) {
            throw new Refused(404, "No such user");
        }
        return user;
    }

    private User byEmail(String email) {
        for (User user : users.values()) {
            if (email != null && email.trim().equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    private void checkNickName(String nickName, User owner) {
        if (nickName == null) {
            return;
        }
        if (nickName.trim().length() < 3) {
            throw new Refused(400, "The nickname needs at least 3 letters");
        }
        for (User user : users.values()) {
            if (user != owner && nickName.trim().equalsIgnoreCase(user.nickName)) {
                throw new Refused(409, "This nickname is taken");
            }
        }
    }

    private User newUser(SignupRequest request) {
        User user = new User();
        user.id = ++nextUserId;
        user.email = isBlank(request.getEmail()) ? null : request.getEmail().trim();
        user.nickName = isBlank(request.getNickName()) ? null : request.getNickName().trim();
        user.firstName = request.getFirstName();
        user.lastName = request.getLastName();
        user.photoUrl = request.getPhotoUrl();
        user.locale = request.getLocale();
        user.points = seed.startPoints;
        users.put(user.id, user);
        return user;
    }

    private LoginResponse session(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        LoginResponse response = new LoginResponse();
        response.setToken(token);
        response.setUserDto(dto(user, true));
        return response;
    }

    private User today(User user) {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (!day.equals(user.day)) {
            user.day = day;
            user.adWatches = 0;
            user.adClicks = 0;
            user.missionDone = false;
            user.giftTaken = false;
        }
        return user;
    }

    private UserDto dto(User user, boolean withEmail) {
        UserDto dto = new UserDto();
        dto.setId(user.id);
        dto.setEmail(withEmail ? user.email : null);
        String fullName = ((user.firstName == null ? "" : user.firstName) + " " + (user.lastName == null ? "" : user.lastName)).trim();
        dto.setFullName(fullName.isEmpty() ? null : fullName);
        dto.setNickName(user.nickName);
        dto.setPhotoUrl(user.photoUrl);
        dto.setFavoriteTeam(user.team);
        dto.setBetProviderResponse(user.provider);
        int followers = 0;
        for (User u : users.values()) {
            followers += u.follows.contains(user.id) ? 1 : 0;
        }
        dto.setFollowersCount(followers);
        dto.setFollowingsCount(user.follows.size());
        return dto;
    }

    private static UserDocumentDto document(User user) {
        UserDocumentDto document = new UserDocumentDto();
        document.setUserNodeId(user.id);
        document.setNickName(user.nickName);
        document.setPhotoUrl(user.photoUrl);
        return document;
    }

    private ProfileResponse profile(User user, User caller) {
        ProfileResponse profile = new ProfileResponse();
        profile.setUserDto(dto(user, user == caller));
        profile.setUserStaticResponse(stats(user.id, 0));
        profile.setOwner(user == caller);
        profile.setAlreadyFollowing(caller != null && caller.follows.contains(user.id));
        profile.setPoint(user.points);
        profile.setCouponCount(played(Collections.singleton(user.id), 0).size());
        long count = 0;
        for (Comment comment : comments) {
            count += comment.user == user.id ? 1 : 0;
        }
        profile.setCommentCount(count);
        return profile;
    }

    private Users users(List<User> list, int page, User caller) {
        List<ProfileResponse> profiles = new ArrayList<ProfileResponse>();
        for (User user : slice(list, page)) {
            profiles.add(profile(user, caller));
        }
        Users response = new Users();
        response.setUsers(profiles);
        response.setPagingModel(paging(list.size()));
        return response;
    }

    /** Counts the user's calculated coupons played since then, with the summed rates of the won and the lost. */
    private UserStaticResponse stats(long userId, long since) {
        long won = 0, lost = 0;
        float wonRate = 0, lostRate = 0;
        for (Coupon coupon : played(Collections.singleton(userId), since)) {
            if (coupon.status == CouponStatus.Calculated && coupon.result) {
                won++;
                wonRate += coupon.totalRate;
            } else if (coupon.status == CouponStatus.Calculated) {
                lost++;
                lostRate += coupon.totalRate;
            }
        }
        return new UserStaticResponseBuilder().successCouponCount(won).failureCouponCount(lost)
                .successCouponRate(wonRate).failureCouponRate(lostRate).build();
    }

    private Coupon active(User user, boolean create) {
        for (Coupon coupon : coupons.values()) {
            if (coupon.userId == user.id && coupon.status == CouponStatus.Active) {
                return coupon;
            }
        }
        if (!create) {
            return null;
        }
        Coupon coupon = new Coupon();
        coupon.id = ++nextCouponId;
        coupon.userId = user.id;
        coupons.put(coupon.id, coupon);
        return coupon;
    }

    /** Played (and calculated) coupons of these users (null: all) since then, latest first. */
    private List<Coupon> played(Collection<Long> userIds, long since) {
        List<Coupon> list = new ArrayList<Coupon>();
        for (Coupon coupon : coupons.values()) {
            if (coupon.status != CouponStatus.Active && (userIds == null || userIds.contains(coupon.userId))
                    && coupon.created.getTime() >= since) {
                list.add(coupon);
            }
        }
        Collections.sort(list, new Comparator<Coupon>() {
            @Override
            public int compare(Coupon a, Coupon b) {
                return b.created.compareTo(a.created);
            }
        });
        return list;
    }

    private CouponResponse view(Coupon coupon, User caller) {
        CouponResponse view = new CouponResponse();
        view.setId(coupon.id);
        view.setStatus(coupon.status);
        view.setCreater(dto(users.get(coupon.userId), false));
        for (Map.Entry<Long, Long> e : coupon.bets.entrySet()) {
            BetHolderResponse holder = new BetHolderResponse();
            holder.setId(e.getValue());
            holder.setGame(brief(games.get(e.getKey())));
            holder.setBet(bets.get(e.getValue()));
            view.getBetHolders().add(holder);
        }
        view.setTotalRate(coupon.status == CouponStatus.Active ? view.getRate() : coupon.totalRate);
        view.setPoint(coupon.point);
        view.setResult(coupon.result);
        view.setCreatedDate(coupon.created == null ? null : dateFormat.format(coupon.created));
        view.setUrl(url + "/coupon/" + coupon.id);
        view.setGameCount(coupon.bets.size());
        view.setLikerCount(coupon.likers.size());
        view.setDisLikerCount(coupon.dislikers.size());
        view.setLiked(caller != null && coupon.likers.contains(caller.id));
        view.setDisLiked(caller != null && coupon.dislikers.contains(caller.id));
        return view;
    }

    private UserCouponsResponse page(List<Coupon> list, int page, User caller) {
        List<CouponResponse> views = new ArrayList<CouponResponse>();
        for (Coupon coupon : slice(list, page)) {
            views.add(view(coupon, caller));
        }
        UserCouponsResponse response = new UserCouponsResponse();
        response.setCouponResponseList(views);
        response.setPagingModel(paging(list.size()));
        return response;
    }

    /** Page 1, 2, ... of 10; page 0 is the whole list. */
    private static <T> List<T> slice(List<T> list, int page) {
        if (page < 1) {
            return list;
        }
        int from = Math.min(list.size(), (page - 1) * PAGE);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    private static <T> List<T> first10(List<T> list) {
        return new ArrayList<T>(list.subList(0, Math.min(10, list.size())));
    }

    private static PagingModel paging(long total) {
        PagingModel paging = new PagingModel();
        paging.setTotalCount(total);
        return paging;
    }

    private void addComment(User user, GameResponse game, String text, BetType type, BetTypeValue value, Long couponId) {
        Comment comment = new Comment();
        comment.user = user.id;
        comment.game = game.getId();
        comment.coupon = couponId;
        comment.date = new Date();
        comment.text = isBlank(text) ? null : text.trim();
        comment.type = type;
        comment.value = value;
        comments.add(comment);
    }

    /** The comments of this user, game or coupon, latest first. */
    private CommentsDto comments(Long userId, Long gameId, Long couponId) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment c : comments) {
            if ((userId == null || c.user == userId) && (gameId == null || c.game == gameId)
                    && (couponId == null || couponId.equals(c.coupon))) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<Comment>() {
            @Override
            public int compare(Comment a, Comment b) {
                return b.date.compareTo(a.date);
            }
        });
        CommentsDto dto = new CommentsDto();
        for (Comment c : list) {
            GameResponse game = games.get(c.game);
            GameDocumentDto gameDocument = new GameDocumentDto();
            gameDocument.setGameNodeId(game.getId());
            gameDocument.setGameName(game.getHomeTeam().getName() + " - " + game.getAwayTeam().getName());
            GameCommentDto comment = new GameCommentDto();
            comment.setGameDocument(gameDocument);
            comment.setUserDocument(document(users.get(c.user)));
            comment.setCreateDate(c.date);
            comment.setContent(c.text);
            comment.setBetType(c.type);
            comment.setBetTypeValue(c.value);
            dto.getComments().add(comment);
        }
        return dto;
    }

    /** "Today" of the coupon lists is the last 24 hours. */
    static long daysAgo(int days) {
        return System.currentTimeMillis() - days * DAY;
    }

    private static long monthsAgo(int months) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -months);
        return day.getTimeInMillis();
    }

    private static <T> T or(T given, T current) {
        return given != null ? given : current;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
