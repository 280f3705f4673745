// Stand-in for the Baidu face cloud (token, identify = face search, register = user add) under
// /face/ of the back-end stand-in: register stores the picture against a user id; identify scores
// a picture against the stored ones (grey 16x16 thumbnails, 100 x (1 - mean abs diff / 255)).
package com.talrivel.newdemo.stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class FaceCloud implements DemoServer.Part {

    /** A stored face must score at least this to match. */
    public static final double MATCH_SCORE = 80;
    static final int SIDE = 16;

    /** One registered face. */
    public static final class Face {
        public String groupId;
        public String userId;
        public String userInfo;
        public String faceToken;
        int[] thumb;
    }

    /** The cloud's state, kept in the store as part "faceCloud". */
    public static final class Faces {
        public final Set<String> tokens = new HashSet<>();
        public final List<Face> faces = new ArrayList<>();
    }

    public static Faces faces(Store store) {
        return store.part("faceCloud", seed -> new Faces());
    }

    @Override
    public void register(DemoServer s) {
        s.path("/face/oauth/token", this::token);
        s.path("/face/identify", this::identify);
        s.path("/face/register", this::register);
    }

    private Object token(Request r) {
        if (!"client_credentials".equals(r.field("grant_type"))) {
            return error("unsupported_grant_type", "The authorization grant type is not supported");
        }
        // The app ships no cloud credentials (faceid.Config): the stand-in takes any client that sends the fields.
        if (r.field("client_id") == null || r.field("client_secret") == null) return error("invalid_client", "unknown client id");
        String token = UUID.randomUUID().toString().replace("-", "");
        // Tokens stay valid for as long as the store lives, because none is ever removed, so the
        // expires_in sent back is never enforced. The Baidu service stops accepting a token once
        // it expires.
        faces(r.store()).tokens.add(token);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        answer.put("expires_in", 2592000);
        return answer;
    }

    private Object identify(Request r) throws IOException {
        Faces faces = faces(r.store());
        if (!faces.tokens.contains(r.field("access_token"))) return fail(110, "Access token invalid or no longer valid");
        int[] thumb = thumb(r.field("image"));
        if (thumb == null) return fail(222203, "image check fail");
        List<String> groups = Arrays.asList(String.valueOf(r.field("group_id_list")).split(","));
        Face best = null;
        double bestScore = -1;
        for (Face face : faces.faces) {
            if (!groups.contains(face.groupId)) continue;
            // The Baidu service compares the faces it detects in a picture and answers with an
            // error when it finds none. This stub scores the whole decoded picture against each
            // stored thumbnail, so any picture that ImageIO can read is scored, and a picture with
            // no face can match one close enough to it.
            double score = score(thumb, face.thumb);
            if (score > bestScore) {
                best = face;
                bestScore = score;
            }
        }
        if (best == null || bestScore < MATCH_SCORE) return fail(222207, "match user is not found");
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("group_id", best.groupId);
        user.put("user_id", best.userId);
        user.put("user_info", best.userInfo == null ? "" : best.userInfo);
        user.put("score", Math.round(bestScore * 100) / 100.0);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("face_token", UUID.randomUUID().toString().replace("-", ""));
        result.put("user_list", new Object[]{user});
        return success(result);
    }

    private Object register(Request r) throws IOException {
        Faces faces = faces(r.store());
        if (!faces.tokens.contains(r.field("access_token"))) return fail(110, "Access token invalid or no longer valid");
        if (!r.has("group_id") || !r.has("user_id")) return fail(222001, "param[user_id] or param[group_id] format error");
        int[] thumb = thumb(r.field("image"));
        if (thumb == null) return fail(222203, "image check fail");
        Face face = new Face();
        face.groupId = r.field("group_id");
        face.userId = r.field("user_id");
        face.userInfo = r.field("user_info");
        face.faceToken = DemoServer.md5Hex(r.field("image"));
        face.thumb = thumb;
        faces.faces.add(face);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("face_token", face.faceToken);
        return success(result);
    }

    /** 100 x (1 - mean absolute difference / 255) of two grey thumbnails. */
    static double score(int[] a, int[] b) {
        long diff = 0;
        for (int i = 0; i < a.length; i++) diff += Math.abs(a[i] - b[i]);
        return 100.0 * (1.0 - diff / (double) a.length / 255.0);
    }

    /** The Base64 picture as a grey 16x16 thumbnail (area average), or null if it is no picture. */
    static int[] thumb(String base64) throws IOException {
        if (base64 == null || base64.isEmpty()) return null;
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (image == null) return null;
        int w = image.getWidth(), h = image.getHeight();
        int[] thumb = new int[SIDE * SIDE];
        for (int ty = 0; ty < SIDE; ty++) {
            for (int tx = 0; tx < SIDE; tx++) {
                int x0 = tx * w / SIDE, x1 = Math.max(x0 + 1, (tx + 1) * w / SIDE);
                int y0 = ty * h / SIDE, y1 = Math.max(y0 + 1, (ty + 1) * h / SIDE);
                double sum = 0;
                int n = 0;
                for (int y = y0; y < y1 && y < h; y++) {
                    for (int x = x0; x < x1 && x < w; x++) {
                        int rgb = image.getRGB(x, y);
                        sum += 0.299 * ((rgb >> 16) & 0xff) + 0.587 * ((rgb >> 8) & 0xff) + 0.114 * (rgb & 0xff);
                        n++;
                    }
                }
                thumb[ty * SIDE + tx] = (int) Math.round(sum / n);
            }
        }
        return thumb;
    }

    private static Map<String, Object> success(Map<String, Object> result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error_code", 0);
        answer.put("error_msg", "SUCCESS");
        answer.put("result", result);
        return answer;
    }

    private static Map<String, Object> fail(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error_code", code);
        answer.put("error_msg", message);
        return answer;
    }

    private static Map<String, Object> error(String error, String description) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", error);
        answer.put("error_description", description);
        return answer;
    }
}
