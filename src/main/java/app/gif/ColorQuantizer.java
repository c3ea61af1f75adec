package app.gif;

/**
 * NeuQuant neural-net colour quantizer (Anthony Dekker, 1994): learns a 256-colour palette from
 * B,G,R pixel bytes. process() returns the palette as 768 B,G,R bytes; searchIndex gives the
 * palette index nearest a colour.
 */
public class ColorQuantizer {

    private static final int NET_SIZE = 256;
    private static final int PRIME1 = 499;
    private static final int PRIME2 = 491;
    private static final int PRIME3 = 487;
    private static final int PRIME4 = 503;
    private static final int MIN_PICTURE_BYTES = 3 * PRIME4;
    private static final int MAX_NET_POS = NET_SIZE - 1;
    private static final int NET_BIAS_SHIFT = 4;
    private static final int N_CYCLES = 100;
    private static final int INT_BIAS_SHIFT = 16;
    private static final int INT_BIAS = 1 << INT_BIAS_SHIFT;
    private static final int GAMMA_SHIFT = 10;
    private static final int BETA_SHIFT = 10;
    private static final int BETA = INT_BIAS >> BETA_SHIFT;
    private static final int BETA_GAMMA = INT_BIAS << (GAMMA_SHIFT - BETA_SHIFT);
    private static final int INIT_RAD = NET_SIZE >> 3;
    private static final int RADIUS_BIAS_SHIFT = 6;
    private static final int RADIUS_BIAS = 1 << RADIUS_BIAS_SHIFT;
    private static final int INIT_RADIUS = INIT_RAD * RADIUS_BIAS;
    private static final int RADIUS_DEC = 30;
    private static final int ALPHA_BIAS_SHIFT = 10;
    private static final int INIT_ALPHA = 1 << ALPHA_BIAS_SHIFT;
    private static final int RAD_BIAS_SHIFT = 8;
    private static final int RAD_BIAS = 1 << RAD_BIAS_SHIFT;
    private static final int ALPHA_RAD_BIAS = 1 << (ALPHA_BIAS_SHIFT + RAD_BIAS_SHIFT);

    private final byte[] picture;
    private final int length;
    private int sampleFactor;

    private final int[][] network = new int[NET_SIZE][4];
    private final int[] netIndex = new int[256];
    private final int[] bias = new int[NET_SIZE];
    private final int[] freq = new int[NET_SIZE];
    private final int[] radPower = new int[INIT_RAD];

    public ColorQuantizer(byte[] bgr, int len, int sample) {
        picture = bgr;
        length = len;
        sampleFactor = sample;
        for (int i = 0; i < NET_SIZE; i++) {
            int v = (i << (NET_BIAS_SHIFT + 8)) / NET_SIZE;
            network[i][0] = network[i][1] = network[i][2] = v;
            freq[i] = INT_BIAS / NET_SIZE;
            bias[i] = 0;
        }
    }

    public byte[] process() {
        learn();
        unbiasNet();
        buildIndex();
        byte[] map = new byte[3 * NET_SIZE];
        int[] index = new int[NET_SIZE];
        for (int i = 0; i < NET_SIZE; i++) {
            index[network[i][3]] = i;
        }
        int k = 0;
        for (int i = 0; i < NET_SIZE; i++) {
            int j = index[i];
            map[k++] = (byte) network[j][0];
            map[k++] = (byte) network[j][1];
            map[k++] = (byte) network[j][2];
        }
        return map;
    }

    /** Index of the palette colour nearest (b, g, r); searched outwards from g in the index. */
    public int searchIndex(int b, int g, int r) {
        int bestd = 1000;
        int best = -1;
        int i = netIndex[g];
        int j = i - 1;
        while (i < NET_SIZE || j >= 0) {
            if (i < NET_SIZE) {
                int[] p = network[i];
                int dist = p[1] - g;
                if (dist >= bestd) {
                    i = NET_SIZE;
                } else {
                    i++;
                    dist = Math.abs(dist) + Math.abs(p[0] - b);
                    if (dist < bestd) {
                        dist += Math.abs(p[2] - r);
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                int[] p = network[j];
                int dist = g - p[1];
                if (dist >= bestd) {
                    j = -1;
                } else {
                    j--;
                    dist = Math.abs(dist) + Math.abs(p[0] - b);
                    if (dist < bestd) {
                        dist += Math.abs(p[2] - r);
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
        }
        return best;
    }

    private void learn() {
        if (length < MIN_PICTURE_BYTES) {
            sampleFactor = 1;
        }
        int alphaDec = 30 + ((sampleFactor - 1) / 3);
        int samplePixels = length / (3 * sampleFactor);
        int delta = Math.max(samplePixels / N_CYCLES, 1);
        int alpha = INIT_ALPHA;
        int radius = INIT_RADIUS;
        int rad = radius >> RADIUS_BIAS_SHIFT;
        if (rad <= 1) {
            rad = 0;
        }
        setRadPower(rad, alpha);

        int step;
        if (length < MIN_PICTURE_BYTES) {
            step = 3;
        } else if (length % PRIME1 != 0) {
            step = 3 * PRIME1;
        } else if (length % PRIME2 != 0) {
            step = 3 * PRIME2;
        } else if (length % PRIME3 != 0) {
            step = 3 * PRIME3;
        } else {
            step = 3 * PRIME4;
        }

        int pix = 0;
        for (int i = 1; i <= samplePixels; i++) {
            int b = (picture[pix] & 0xff) << NET_BIAS_SHIFT;
            int g = (picture[pix + 1] & 0xff) << NET_BIAS_SHIFT;
            int r = (picture[pix + 2] & 0xff) << NET_BIAS_SHIFT;
            int j = contest(b, g, r);
            alterSingle(alpha, j, b, g, r);
            if (rad != 0) {
                alterNeighbours(rad, j, b, g, r);
            }
            pix += step;
            if (pix >= length) {
                pix -= length;
            }
            if (i % delta == 0) {
                alpha -= alpha / alphaDec;
                radius -= radius / RADIUS_DEC;
                rad = radius >> RADIUS_BIAS_SHIFT;
                if (rad <= 1) {
                    rad = 0;
                }
                setRadPower(rad, alpha);
            }
        }
    }

    private void setRadPower(int rad, int alpha) {
        for (int i = 0; i < rad; i++) {
            radPower[i] = alpha * (((rad * rad - i * i) * RAD_BIAS) / (rad * rad));
        }
    }

    /** Finds the closest neuron (and the one closest with bias) and updates the frequencies. */
    private int contest(int b, int g, int r) {
        int bestd = Integer.MAX_VALUE;
        int bestBiasd = bestd;
        int bestPos = -1;
        int bestBiasPos = bestPos;
        for (int i = 0; i < NET_SIZE; i++) {
            int[] n = network[i];
            int dist = Math.abs(n[0] - b) + Math.abs(n[1] - g) + Math.abs(n[2] - r);
            if (dist < bestd) {
                bestd = dist;
                bestPos = i;
            }
            int biasDist = dist - (bias[i] >> (INT_BIAS_SHIFT - NET_BIAS_SHIFT));
            if (biasDist < bestBiasd) {
                bestBiasd = biasDist;
                bestBiasPos = i;
            }
            int betaFreq = freq[i] >> BETA_SHIFT;
            freq[i] -= betaFreq;
            bias[i] += betaFreq << GAMMA_SHIFT;
        }
        freq[bestPos] += BETA;
        bias[bestPos] -= BETA_GAMMA;
        return bestBiasPos;
    }

    private void alterSingle(int alpha, int i, int b, int g, int r) {
        int[] n = network[i];
        n[0] -= (alpha * (n[0] - b)) / INIT_ALPHA;
        n[1] -= (alpha * (n[1] - g)) / INIT_ALPHA;
        n[2] -= (alpha * (n[2] - r)) / INIT_ALPHA;
    }

    private void alterNeighbours(int rad, int i, int b, int g, int r) {
        int lo = Math.max(i - rad, -1);
        int hi = Math.min(i + rad, NET_SIZE);
        int j = i + 1;
        int k = i - 1;
        int m = 1;
        while (j < hi || k > lo) {
            int a = radPower[m++];
            if (j < hi) {
                int[] p = network[j++];
                p[0] -= (a * (p[0] - b)) / ALPHA_RAD_BIAS;
                p[1] -= (a * (p[1] - g)) / ALPHA_RAD_BIAS;
                p[2] -= (a * (p[2] - r)) / ALPHA_RAD_BIAS;
            }
            if (k > lo) {
                int[] p = network[k--];
                p[0] -= (a * (p[0] - b)) / ALPHA_RAD_BIAS;
                p[1] -= (a * (p[1] - g)) / ALPHA_RAD_BIAS;
                p[2] -= (a * (p[2] - r)) / ALPHA_RAD_BIAS;
            }
        }
    }

    private void unbiasNet() {
        for (int i = 0; i < NET_SIZE; i++) {
            network[i][0] >>= NET_BIAS_SHIFT;
            network[i][1] >>= NET_BIAS_SHIFT;
            network[i][2] >>= NET_BIAS_SHIFT;
            network[i][3] = i;
        }
    }

    /** Sorts the network by green and indexes it for searchIndex. */
    private void buildIndex() {
        int previousCol = 0;
        int startPos = 0;
        for (int i = 0; i < NET_SIZE; i++) {
            int[] p = network[i];
            int smallPos = i;
            int smallVal = p[1];
            for (int j = i + 1; j < NET_SIZE; j++) {
                if (network[j][1] < smallVal) {
                    smallPos = j;
                    smallVal = network[j][1];
                }
            }
            if (i != smallPos) {
                network[i] = network[smallPos];
                network[smallPos] = p;
            }
            if (smallVal != previousCol) {
                netIndex[previousCol] = (startPos + i) >> 1;
                for (int j = previousCol + 1; j < smallVal; j++) {
                    netIndex[j] = i;
                }
                previousCol = smallVal;
                startPos = i;
            }
        }
        netIndex[previousCol] = (startPos + MAX_NET_POS) >> 1;
        for (int j = previousCol + 1; j < 256; j++) {
            netIndex[j] = MAX_NET_POS;
        }
    }
}
