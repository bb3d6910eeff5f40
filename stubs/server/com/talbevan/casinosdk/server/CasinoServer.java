/*
 * Stand-in for the casino server, which is not rebuilt: the NP server the SDK logs in to
 * (np-server.example:5001, obvovia ParserManager frames with the SDK's own message classes) and
 * the file server it downloads its resources from (http://download.example:8010/). Both listen on
 * 127.0.0.1; point Settings.NP_HOST, NP_PORT and DOWNLOAD_URL at them. One player per user id,
 * whose credits are the balance the host passed at the first login.
 */
package com.talbevan.casinosdk.server;

import com.obvovia.serialize.MarshalingConfig;
import com.obvovia.serialize.ParserManager;
import com.sun.net.httpserver.HttpServer;
import com.talbevan.casinosdk.net.command.GameAuthorizationRequest;
import com.talbevan.casinosdk.net.command.GameAuthorizationResponse;
import com.talbevan.casinosdk.net.command.ThemeData;
import com.talbevan.casinosdk.net.command.slot.SlotDrum;
import com.talbevan.casinosdk.net.command.slot.SlotEnterRequest;
import com.talbevan.casinosdk.net.command.slot.SlotEnterResponse;
import com.talbevan.casinosdk.net.command.slot.SlotSpinRequest;
import com.talbevan.casinosdk.net.command.slot.SlotSpinResponse;
import com.talbevan.casinosdk.net.command.slot.doublegame.SlotDoubleGameRequest;
import com.talbevan.casinosdk.net.command.slot.doublegame.SlotDoubleGameResponse;
import com.talbevan.casinosdk.net.command.slot.doublegame.SlotDoubleGameSelectCardRequest;
import com.talbevan.casinosdk.net.command.slot.doublegame.SlotDoubleGameSelectCardResponse;
import com.talbevan.casinosdk.net.file.FileNamesRequest;
import com.talbevan.casinosdk.net.file.FileNamesResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CasinoServer {

    public static final String FILE_PREFIX = "casino";

    /**
     * The 21 pay lines of a five-drum machine, the row (0 top to 2 bottom) per drum, as the client
     * draws them.
     */
    static final int[][] LINES = {
            {1, 1, 1, 1, 1}, {0, 0, 0, 0, 0}, {2, 2, 2, 2, 2}, {0, 1, 2, 1, 0}, {2, 1, 0, 1, 2},
            {1, 0, 0, 0, 1}, {1, 2, 2, 2, 1}, {0, 0, 1, 2, 2}, {2, 2, 1, 0, 0}, {1, 2, 1, 0, 1},
            {1, 0, 1, 2, 1}, {0, 1, 1, 1, 0}, {2, 1, 1, 1, 2}, {0, 1, 0, 1, 0}, {2, 1, 2, 1, 2},
            {1, 1, 0, 1, 1}, {1, 1, 2, 1, 1}, {0, 0, 2, 0, 0}, {2, 2, 0, 2, 2}, {0, 2, 2, 2, 0},
            {2, 0, 0, 0, 2}};
    /**
     * Coins won per coin bet for 3, 4 and 5 equal symbols from the left of a line.
     */
    static final int[] PAY = {0, 0, 0, 5, 20, 100};
    static final int DRUM_SIZE = 12;
    static final int SYMBOLS = 6;
    static final int MAX_BET = 10;

    private final ServerSocket serverSocket;
    private final HttpServer httpServer;
    private final File filesDir;
    private final Random random = new Random();
    private final List<SlotDrum> drums = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final AtomicInteger openConnections = new AtomicInteger();

    private static class Player {
        int credits;
        int lastWin;
        int doubleStake;
        int dealerCard;
    }

    public CasinoServer(File filesDir) throws IOException {
        this.filesDir = filesDir;
        for (int d = 0; d < LINES[0].length; d++) {
            List<Byte> symbols = new ArrayList<>();
            for (int i = 0; i < DRUM_SIZE; i++) {
                symbols.add((byte) ((i * (d + 1) + d) % SYMBOLS));
            }
            SlotDrum drum = new SlotDrum();
            drum.setSymbolId(symbols);
            drums.add(drum);
        }
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.createContext("/" + FILE_PREFIX + "/", exchange -> {
            File file = new File(filesDir, exchange.getRequestURI().getPath().substring(FILE_PREFIX.length() + 2));
            boolean inside = file.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator);
            if (inside && file.isFile()) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(bytes);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        httpServer.start();
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptThread = new Thread(this::accept, "casino-server");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public String getDownloadUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
    }

    /**
     * The credits the server holds for a user, or -1 before the first login.
     */
    public synchronized int getCredits(String userId) {
        Player player = players.get(userId);
        if (player == null) {
            return -1;
        }
        synchronized (player) {
            return player.credits;
        }
    }

    public int getOpenConnections() {
        return openConnections.get();
    }

    public void stop() throws IOException {
        serverSocket.close();
        httpServer.stop(0);
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                openConnections.incrementAndGet();
                Thread thread = new Thread(() -> serve(socket), "casino-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed by stop
            }
        }
    }

    private void serve(Socket socket) {
        ParserManager parserManager = new ParserManager(new MarshalingConfig()).initialize();
        for (Class<?> clazz : new Class<?>[]{GameAuthorizationRequest.class, GameAuthorizationResponse.class,
                FileNamesRequest.class, FileNamesResponse.class, SlotEnterRequest.class, SlotEnterResponse.class,
                SlotSpinRequest.class, SlotSpinResponse.class, SlotDoubleGameRequest.class, SlotDoubleGameResponse.class,
                SlotDoubleGameSelectCardRequest.class, SlotDoubleGameSelectCardResponse.class}) {
            parserManager.initializeClass(clazz);
        }
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            Player player = null;
            while (true) {
                Object request = parserManager.readStream(in);
                Object response;
                if (request instanceof GameAuthorizationRequest) {
                    player = login((GameAuthorizationRequest) request);
                    response = authorization(player);
                } else if (player == null) {
                    throw new IOException("request before authorization: " + request);
                } else {
                    synchronized (player) {
                        response = answer(player, request);
                    }
                }
                if (response != null) {
                    parserManager.write(response.getClass(), out, response);
                    out.flush();
                }
            }
        } catch (EOFException e) {
            // the client closed the connection
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            openConnections.decrementAndGet();
        }
    }

    private synchronized Player login(GameAuthorizationRequest request) {
        Player player = players.get(request.getUserId());
        if (player == null) {
            player = new Player();
            player.credits = request.getIncomeBalance();
            players.put(request.getUserId(), player);
        }
        return player;
    }

    private GameAuthorizationResponse authorization(Player player) {
        GameAuthorizationResponse response = new GameAuthorizationResponse();
        response.setState(1);
        response.setCredits(player.credits);
        response.setRemainingCredits(player.credits);
        ThemeData themeData = new ThemeData();
        themeData.setFilePrefix(FILE_PREFIX);
        themeData.setSlotFrameHorizontalOffside(0.05f);
        themeData.setSlotFrameVerticalOffside(0.05f);
        response.setThemeData(themeData);
        return response;
    }

    private Object answer(Player player, Object request) throws IOException {
        if (request instanceof FileNamesRequest) {
            FileNamesResponse response = new FileNamesResponse();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(filesDir.toPath())) {
                files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            }
            List<String> names = new ArrayList<>();
            List<Long> sizes = new ArrayList<>();
            for (Path file : files) {
                names.add(filesDir.toPath().relativize(file).toString().replace(File.separatorChar, '/'));
                sizes.add(file.toFile().length());
            }
            response.setFileNames(names);
            response.setFileSizes(sizes);
            return response;
        } else if (request instanceof SlotEnterRequest) {
            SlotEnterResponse response = new SlotEnterResponse();
            response.setState((byte) 1);
            response.setCurrentCreditBalance(player.credits);
            response.setMaxBet(MAX_BET);
            response.setDoubleGame(true);
            response.setDrums(drums);
            response.setMaxCountBet(LINES.length);
            response.setRemainingCredits(player.credits);
            return response;
        } else if (request instanceof SlotSpinRequest) {
            return spin(player, (SlotSpinRequest) request);
        } else if (request instanceof SlotDoubleGameRequest) {
            if (!((SlotDoubleGameRequest) request).isPlayDoubleGame()) {
                return null;
            }
            player.doubleStake = player.lastWin;
            player.credits -= player.doubleStake;
            player.dealerCard = 1 + random.nextInt(52);
            List<Byte> cards = new ArrayList<>();
            cards.add((byte) player.dealerCard);
            for (int i = 1; i < 5; i++) {
                cards.add((byte) -1);
            }
            SlotDoubleGameResponse response = new SlotDoubleGameResponse();
            response.setCards(cards);
            return response;
        } else if (request instanceof SlotDoubleGameSelectCardRequest) {
            byte chosen = ((SlotDoubleGameSelectCardRequest) request).getCard();
            List<Byte> cards = new ArrayList<>();
            cards.add((byte) player.dealerCard);
            while (cards.size() < 5) {
                byte card = (byte) (1 + random.nextInt(52));
                if (!cards.contains(card)) {
                    cards.add(card);
                }
            }
            // the higher rank wins; an equal rank loses
            boolean won = (cards.get(chosen) - 1) % 13 > (player.dealerCard - 1) % 13;
            int win = won ? player.doubleStake * 2 : 0;
            player.credits += win;
            if (win > 0) {
                player.lastWin = win;
            }
            SlotDoubleGameSelectCardResponse response = new SlotDoubleGameSelectCardResponse();
            response.setCards(cards);
            response.setCard(chosen);
            response.setWinCredits(win);
            response.setCurrentCreditBalance(player.credits);
            response.setRemainingCredits(player.credits);
            return response;
        }
        throw new IOException("unknown request " + request);
    }

    /**
     * Takes the stake (coins per line times lines), stops every drum at random and pays each of the
     * played lines whose leftmost symbols match three or more times.
     */
    private SlotSpinResponse spin(Player player, SlotSpinRequest request) {
        int lines = Math.max(1, Math.min(request.getBetCount(), LINES.length));
        int bet = Math.max(1, Math.min(request.getBet(), MAX_BET));
        player.credits -= bet * lines;
        int[] positions = new int[drums.size()];
        List<Byte> currentPosition = new ArrayList<>();
        for (int d = 0; d < positions.length; d++) {
            positions[d] = random.nextInt(DRUM_SIZE);
            currentPosition.add((byte) positions[d]);
        }
        List<Byte> playedLines = new ArrayList<>();
        playedLines.add((byte) 0);
        int winSum = 0;
        for (int line = 0; line < lines; line++) {
            int first = symbol(positions, 0, LINES[line][0]);
            int count = 1;
            while (count < positions.length && symbol(positions, count, LINES[line][count]) == first) {
                count++;
            }
            int win = bet * PAY[count];
            if (win > 0) {
                winSum += win;
                playedLines.set(0, (byte) (playedLines.get(0) + 1));
                playedLines.add((byte) line);
                playedLines.add((byte) ((1 << count) - 1));
                for (int shift = 24; shift >= 0; shift -= 8) {
                    playedLines.add((byte) (win >> shift));
                }
            }
        }
        player.credits += winSum;
        if (winSum > 0) {
            player.lastWin = winSum;
        }
        SlotSpinResponse response = new SlotSpinResponse();
        response.setState((byte) 1);
        response.setCurrentPosition(currentPosition);
        response.setPlayedLines(playedLines);
        response.setWinCredits(winSum);
        response.setCurrentCreditBalance(player.credits);
        response.setRemainingCredits(player.credits);
        return response;
    }

    /**
     * The symbol a drum shows in a row: the client draws rows 0 to 2 from the stop position minus
     * one.
     */
    private int symbol(int[] positions, int drum, int row) {
        List<Byte> symbols = drums.get(drum).getSymbolId();
        return symbols.get(Math.floorMod(positions[drum] - 1 + row, symbols.size()));
    }
}
