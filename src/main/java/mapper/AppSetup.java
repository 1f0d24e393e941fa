/*
 * Prepares the application's per-user environment and decides whether it may run under a licence.
 * The constructor records the home and working directories and creates a ResourceTable for the
 * product. Every product path is derived from those directories and the product's app id.
 * setUpFiles builds and fills the product folders on first start and moves the licence file into
 * place. checkLicense then has the ResourceTable load that file from the product directory and
 * check it, and stores the outcome in the licensed flag. Problems are reported to the user through
 * dialogs rather than thrown to the caller.
 */
package mapper;

import app.dialog.InfoDialog;
import app.dialog.MissingLicenceDialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.NoSuchAlgorithmException;

/**
 * Holds one product's setup state; all path getters depend on the two directories captured at
 * construction, so they stay fixed for the life of the object even if system properties change
 * later.
 */
public final class AppSetup {
   /**
    * Created in the constructor from the same product; checkLicense calls loadData on it to read
    * the licence data, and validateLicense then asks it whether that data is valid.
    */
   private ResourceTable manager;
   /**
    * Package-visible result of the last licence check: false after construction, reset to false at
    * the start of every validateLicense call, and set to true only when the ResourceTable reports
    * valid data.
    */
   boolean licensed;
   /**
    * Supplies the app id used in every folder and file name here, and the environment whose
    * working directory the missing-licence dialog shows.
    */
   private Application product;
   /**
    * Stays null unless setUpFiles takes its first-start branch, where it is set from the
    * "FirstStartFileName" message.
    */
   private String firstStartFile;
   /**
    * Read once from the "user.dir" system property, the directory the JVM was started in; the
    * bundled "app" folder and the last licence-file search location are resolved against it.
    */
   private String workingDir;
   /**
    * Read once from the "user.home" system property; the product folder, the Desktop search path
    * and the move destination all start from it.
    */
   private String homeDir;
   static byte[] encodedData = new byte[]{
			(byte) 1,
         (byte) 149,
			(byte) 31,
         (byte) 133,
			(byte) 98,
         (byte) 179,
			(byte) 87,
         (byte) 127,
			(byte) 93,
         (byte) 6,
			(byte) 129,
         (byte) 158,
			(byte) 33,
         (byte) 45,
			(byte) 237,
         (byte) 150,
			(byte) 102,
         (byte) 248,
			(byte) 36,
         (byte) 183,
			(byte) 125,
         (byte) 153,
			(byte) 167,
         (byte) 93,
			(byte) 107,
         (byte) 148,
			(byte) 107,
         (byte) 241,
			(byte) 67,
         (byte) 152,
			(byte) 193,
         (byte) 192,
			(byte) 30,
         (byte) 152,
			(byte) 78,
         (byte) 37,
			(byte) 70,
         (byte) 0,
			(byte) 149,
         (byte) 97,
			(byte) 163,
         (byte) 177,
			(byte) 143,
         (byte) 8,
			(byte) 170,
         (byte) 106,
			(byte) 17,
         (byte) 75,
			(byte) 247,
         (byte) 90,
			(byte) 235,
         (byte) 61,
			(byte) 131,
         (byte) 84,
			(byte) 135,
         (byte) 108,
			(byte) 126,
         (byte) 89,
			(byte) 78,
         (byte) 58,
			(byte) 77,
         (byte) 228,
			(byte) 9,
         (byte) 205,
			(byte) 143,
         (byte) 52,
			(byte) 112,
         (byte) 51,
			(byte) 52,
         (byte) 12,
			(byte) 7,
         (byte) 243,
			(byte) 255,
         (byte) 166,
			(byte) 81,
         (byte) 143,
			(byte) 80,
         (byte) 43,
			(byte) 67,
         (byte) 67,
			(byte) 128,
         (byte) 55,
			(byte) 224,
         (byte) 85,
			(byte) 70,
         (byte) 36,
			(byte) 13,
         (byte) 204,
			(byte) 244,
         (byte) 85,
			(byte) 244,
         (byte) 64,
			(byte) 8,
         (byte) 241,
			(byte) 34,
         (byte) 103,
			(byte) 209,
         (byte) 16,
			(byte) 176,
         (byte) 48,
			(byte) 107,
         (byte) 151,
			(byte) 175,
         (byte) 175,
			(byte) 8,
         (byte) 121,
			(byte) 125,
         (byte) 114,
			(byte) 110,
         (byte) 208,
			(byte) 173,
         (byte) 16,
			(byte) 9,
         (byte) 8,
			(byte) 9,
         (byte) 0,
			(byte) 17,
         (byte) 44,
			(byte) 219,
         (byte) 72,
			(byte) 123,
         (byte) 34,
			(byte) 34,
         (byte) 182,
			(byte) 70,
         (byte) 76,
			(byte) 125,
         (byte) 164,
			(byte) 36,
         (byte) 205,
			(byte) 68,
         (byte) 223,
			(byte) 148,
         (byte) 159,
			(byte) 11,
         (byte) 30,
			(byte) 108,
         (byte) 59,
			(byte) 34,
         (byte) 182,
			(byte) 2,
         (byte) 251,
			(byte) 144,
         (byte) 133,
			(byte) 80,
         (byte) 218,
			(byte) 104,
         (byte) 1,
			(byte) 46,
         (byte) 185,
			(byte) 136,
         (byte) 150,
			(byte) 43,
         (byte) 153,
			(byte) 232,
         (byte) 2,
			(byte) 160,
         (byte) 234,
			(byte) 37,
         (byte) 168,
			(byte) 233,
         (byte) 236,
			(byte) 34,
         (byte) 148,
			(byte) 200,
         (byte) 48,
			(byte) 136,
         (byte) 154,
			(byte) 247,
         (byte) 163,
			(byte) 252,
         (byte) 125,
			(byte) 54,
         (byte) 205,
			(byte) 24,
         (byte) 49,
			(byte) 183,
         (byte) 221,
			(byte) 89,
         (byte) 131,
			(byte) 178,
         (byte) 254,
			(byte) 106,
         (byte) 31,
			(byte) 199,
         (byte) 109,
			(byte) 207,
         (byte) 65,
			(byte) 176,
         (byte) 60,
			(byte) 20,
         (byte) 205,
			(byte) 211,
         (byte) 13,
			(byte) 78,
         (byte) 223,
			(byte) 62,
         (byte) 71,
			(byte) 23,
         (byte) 239,
			(byte) 218,
         (byte) 251,
			(byte) 196,
         (byte) 40,
			(byte) 142,
         (byte) 2,
			(byte) 38,
         (byte) 23,
			(byte) 176,
         (byte) 230,
			(byte) 132,
         (byte) 85,
			(byte) 241,
         (byte) 37,
			(byte) 66,
         (byte) 220,
			(byte) 240,
         (byte) 95,
			(byte) 227,
         (byte) 160,
			(byte) 31,
         (byte) 62,
			(byte) 2,
         (byte) 51,
			(byte) 93,
         (byte) 58,
			(byte) 191,
         (byte) 59,
			(byte) 95,
         (byte) 52,
			(byte) 170,
         (byte) 48,
			(byte) 158,
         (byte) 18,
			(byte) 113,
         (byte) 170,
			(byte) 27,
         (byte) 43,
			(byte) 104,
         (byte) 43,
			(byte) 171,
         (byte) 247,
			(byte) 77,
         (byte) 195,
			(byte) 180,
         (byte) 164,
			(byte) 140,
         (byte) 39,
			(byte) 15,
         (byte) 175,
			(byte) 121,
         (byte) 191,
			(byte) 116,
         (byte) 157,
			(byte) 78,
         (byte) 151,
			(byte) 64,
         (byte) 80,
			(byte) 139,
         (byte) 48,
			(byte) 93,
         (byte) 153,
			(byte) 142,
         (byte) 149,
			(byte) 93,
         (byte) 240,
			(byte) 172,
         (byte) 240,
			(byte) 241,
         (byte) 173,
			(byte) 233,
         (byte) 98,
			(byte) 24,
         (byte) 155,
			(byte) 17,
         (byte) 6,
			(byte) 161,
         (byte) 21,
			(byte) 44,
         (byte) 30,
			(byte) 102,
         (byte) 127,
			(byte) 132,
         (byte) 34,
			(byte) 120,
         (byte) 40,
			(byte) 254,
         (byte) 107,
			(byte) 38,
         (byte) 86,
			(byte) 72,
         (byte) 47,
			(byte) 218,
         (byte) 111,
			(byte) 18,
         (byte) 201,
			(byte) 12,
         (byte) 110,
			(byte) 88,
         (byte) 177,
			(byte) 180,
         (byte) 73,
			(byte) 22,
         (byte) 102,
			(byte) 228,
         (byte) 18,
			(byte) 243,
         (byte) 97,
			(byte) 237,
         (byte) 158,
			(byte) 194,
         (byte) 249,
			(byte) 72,
         (byte) 123,
			(byte) 144,
         (byte) 121,
			(byte) 218,
         (byte) 247,
			(byte) 130,
         (byte) 148,
			(byte) 217,
         (byte) 98,
			(byte) 198,
         (byte) 226,
			(byte) 53,
         (byte) 98,
			(byte) 6,
         (byte) 118,
			(byte) 10,
         (byte) 209,
			(byte) 38,
         (byte) 226,
			(byte) 168,
         (byte) 116,
			(byte) 156,
         (byte) 152,
			(byte) 163,
         (byte) 50,
			(byte) 5,
         (byte) 121,
			(byte) 88,
         (byte) 19,
			(byte) 186,
         (byte) 31,
			(byte) 223,
         (byte) 93,
			(byte) 135,
         (byte) 138,
			(byte) 190,
         (byte) 243,
			(byte) 104,
         (byte) 235,
			(byte) 44,
         (byte) 18,
			(byte) 51,
         (byte) 241,
			(byte) 50,
         (byte) 141,
			(byte) 205,
         (byte) 104,
			(byte) 157,
         (byte) 83,
			(byte) 179,
         (byte) 128,
			(byte) 139,
         (byte) 226,
			(byte) 214,
         (byte) 241,
			(byte) 205,
         (byte) 131,
			(byte) 154,
         (byte) 91,
			(byte) 129,
         (byte) 216,
			(byte) 202,
         (byte) 16,
			(byte) 99,
         (byte) 241,
			(byte) 195,
         (byte) 224,
			(byte) 236,
         (byte) 194,
			(byte) 247,
         (byte) 165,
			(byte) 151,
         (byte) 164,
			(byte) 93,
         (byte) 90,
			(byte) 86,
         (byte) 174,
			(byte) 229,
         (byte) 63,
			(byte) 237,
         (byte) 115,
			(byte) 161,
         (byte) 84,
			(byte) 193,
         (byte) 195,
			(byte) 58,
         (byte) 17,
			(byte) 23,
         (byte) 34,
			(byte) 93,
         (byte) 229,
			(byte) 81,
         (byte) 176,
			(byte) 71,
         (byte) 24,
			(byte) 129,
         (byte) 82,
			(byte) 184,
         (byte) 197,
			(byte) 187,
         (byte) 79,
			(byte) 226,
         (byte) 82,
			(byte) 83,
         (byte) 66,
			(byte) 81,
         (byte) 208,
			(byte) 41,
         (byte) 144,
			(byte) 104,
         (byte) 73,
			(byte) 69,
         (byte) 18,
			(byte) 115,
         (byte) 174,
			(byte) 149,
         (byte) 111,
			(byte) 172,
         (byte) 166,
			(byte) 11,
         (byte) 17,
			(byte) 83,
         (byte) 129,
			(byte) 0,
         (byte) 7,
			(byte) 52,
         (byte) 241,
			(byte) 95,
         (byte) 41,
			(byte) 75,
         (byte) 23,
			(byte) 187,
         (byte) 6,
			(byte) 250,
         (byte) 184,
			(byte) 117,
         (byte) 118,
			(byte) 109,
         (byte) 112,
			(byte) 36,
         (byte) 229,
			(byte) 115,
         (byte) 153,
			(byte) 174,
         (byte) 212,
			(byte) 197,
         (byte) 120,
			(byte) 185,
         (byte) 190,
			(byte) 160,
         (byte) 10,
			(byte) 117,
         (byte) 182,
			(byte) 170,
         (byte) 29,
			(byte) 229,
         (byte) 83,
			(byte) 48,
         (byte) 14,
			(byte) 182,
         (byte) 250,
			(byte) 85,
         (byte) 33,
			(byte) 215,
         (byte) 245,
			(byte) 120,
         (byte) 158,
			(byte) 79,
         (byte) 121,
			(byte) 167,
         (byte) 178,
			(byte) 127,
         (byte) 143,
			(byte) 116,
         (byte) 50,
			(byte) 251,
         (byte) 255,
			(byte) 189,
         (byte) 18,
			(byte) 199,
         (byte) 177,
			(byte) 149,
         (byte) 212,
			(byte) 198,
         (byte) 28,
			(byte) 98,
         (byte) 163,
			(byte) 246,
         (byte) 246,
			(byte) 138,
         (byte) 255,
			(byte) 69,
         (byte) 71,
			(byte) 165,
         (byte) 13,
			(byte) 120,
         (byte) 136,
			(byte) 219,
         (byte) 116,
			(byte) 34,
         (byte) 140,
			(byte) 78,
         (byte) 238,
			(byte) 136,
         (byte) 192,
			(byte) 157,
         (byte) 0,
			(byte) 52,
         (byte) 239,
			(byte) 150,
         (byte) 61,
			(byte) 202,
         (byte) 141,
			(byte) 157,
         (byte) 131,
			(byte) 179,
         (byte) 194,
			(byte) 233,
         (byte) 218,
			(byte) 93,
         (byte) 185,
			(byte) 87,
         (byte) 73,
			(byte) 233,
         (byte) 134,
			(byte) 106,
         (byte) 162,
			(byte) 185,
         (byte) 249,
			(byte) 107,
         (byte) 11,
			(byte) 212,
         (byte) 71,
			(byte) 146,
         (byte) 10,
			(byte) 204,
         (byte) 124,
			(byte) 255,
         (byte) 77,
			(byte) 110,
         (byte) 237,
			(byte) 155,
         (byte) 191,
			(byte) 108,
         (byte) 102,
			(byte) 24,
         (byte) 91,
			(byte) 124,
         (byte) 158,
			(byte) 220,
         (byte) 25,
			(byte) 227,
         (byte) 216,
			(byte) 224,
         (byte) 62,
			(byte) 111,
         (byte) 65,
			(byte) 117,
         (byte) 155,
			(byte) 8,
         (byte) 194,
			(byte) 220,
         (byte) 33,
			(byte) 206,
         (byte) 103,
			(byte) 80,
         (byte) 119,
			(byte) 52,
         (byte) 84,
			(byte) 209,
         (byte) 208,
			(byte) 144,
         (byte) 21,
			(byte) 131,
         (byte) 45,
			(byte) 120,
         (byte) 19,
			(byte) 243,
         (byte) 89,
			(byte) 177,
         (byte) 195,
			(byte) 29,
         (byte) 118,
			(byte) 65,
         (byte) 38,
			(byte) 84,
         (byte) 70,
			(byte) 194,
         (byte) 42,
			(byte) 105,
         (byte) 1,
			(byte) 75,
         (byte) 44,
			(byte) 101,
         (byte) 178,
			(byte) 251,
         (byte) 194,
			(byte) 214,
         (byte) 38,
			(byte) 191,
         (byte) 171,
			(byte) 96,
         (byte) 156,
			(byte) 115,
         (byte) 192,
			(byte) 207,
         (byte) 26,
			(byte) 195,
         (byte) 173,
			(byte) 79,
         (byte) 167,
			(byte) 230,
         (byte) 76,
			(byte) 126,
         (byte) 120,
			(byte) 38,
         (byte) 185,
			(byte) 97,
         (byte) 94,
			(byte) 136,
         (byte) 106,
			(byte) 107,
         (byte) 137,
			(byte) 153,
         (byte) 85,
			(byte) 96,
         (byte) 200,
			(byte) 245,
         (byte) 156,
			(byte) 34,
         (byte) 63,
			(byte) 179,
         (byte) 108,
			(byte) 164,
         (byte) 64,
			(byte) 73,
         (byte) 155,
			(byte) 74,
         (byte) 20,
			(byte) 236,
         (byte) 206,
			(byte) 226,
         (byte) 126,
			(byte) 80,
         (byte) 196,
			(byte) 3,
         (byte) 27,
			(byte) 175,
         (byte) 152,
			(byte) 30,
         (byte) 211,
			(byte) 227,
         (byte) 184,
			(byte) 228,
         (byte) 4,
			(byte) 192,
         (byte) 21,
			(byte) 29,
         (byte) 141,
			(byte) 44,
         (byte) 215,
			(byte) 255,
         (byte) 73,
			(byte) 57,
         (byte) 62,
			(byte) 189,
         (byte) 150,
			(byte) 30,
         (byte) 88,
			(byte) 246,
         (byte) 29,
			(byte) 26,
         (byte) 86,
			(byte) 97,
         (byte) 70,
			(byte) 224,
         (byte) 221,
			(byte) 165,
         (byte) 31,
			(byte) 212,
         (byte) 32,
			(byte) 154,
         (byte) 180,
			(byte) 81,
         (byte) 145,
			(byte) 91,
         (byte) 239,
			(byte) 7,
         (byte) 172,
			(byte) 6,
         (byte) 101,
			(byte) 173,
         (byte) 34,
			(byte) 108,
         (byte) 200,
			(byte) 28,
         (byte) 218,
			(byte) 43,
         (byte) 221,
			(byte) 234,
         (byte) 46,
			(byte) 157,
         (byte) 122,
			(byte) 194,
         (byte) 104,
			(byte) 245,
         (byte) 85,
			(byte) 222,
         (byte) 101,
			(byte) 49,
         (byte) 252,
			(byte) 8,
         (byte) 130,
			(byte) 217,
         (byte) 223,
			(byte) 2,
         (byte) 99,
			(byte) 206,
         (byte) 20,
			(byte) 224,
         (byte) 193,
			(byte) 184,
         (byte) 50,
			(byte) 131,
         (byte) 51,
			(byte) 126,
         (byte) 244,
			(byte) 221,
         (byte) 236,
			(byte) 19,
         (byte) 105,
			(byte) 214,
         (byte) 5,
			(byte) 143,
         (byte) 203,
			(byte) 145,
         (byte) 53,
			(byte) 23,
         (byte) 41,
			(byte) 140,
         (byte) 114,
			(byte) 147,
         (byte) 126,
			(byte) 143,
         (byte) 146,
			(byte) 99,
         (byte) 149,
			(byte) 164,
         (byte) 206,
			(byte) 220,
         (byte) 74,
			(byte) 165,
         (byte) 178,
			(byte) 112,
         (byte) 213,
			(byte) 8,
         (byte) 176,
			(byte) 0,
         (byte) 210,
			(byte) 139,
         (byte) 127,
			(byte) 220,
         (byte) 80,
			(byte) 74,
         (byte) 155,
			(byte) 40,
         (byte) 17,
			(byte) 222,
         (byte) 227,
			(byte) 113,
         (byte) 73,
			(byte) 129,
         (byte) 104,
			(byte) 103,
         (byte) 249,
			(byte) 254,
         (byte) 240,
			(byte) 223,
         (byte) 210,
			(byte) 127,
         (byte) 15,
			(byte) 2,
         (byte) 218,
			(byte) 224,
         (byte) 247,
			(byte) 95,
         (byte) 36,
			(byte) 179,
         (byte) 223,
			(byte) 102,
         (byte) 254,
			(byte) 3,
         (byte) 30,
			(byte) 67,
         (byte) 89,
			(byte) 94,
         (byte) 249,
			(byte) 16,
         (byte) 221,
			(byte) 117,
         (byte) 61,
			(byte) 244,
         (byte) 63,
			(byte) 44,
         (byte) 197,
			(byte) 75,
         (byte) 196,
			(byte) 255,
         (byte) 109,
			(byte) 251,
         (byte) 2,
			(byte) 96,
         (byte) 214,
			(byte) 63,
         (byte) 88,
			(byte) 118,
         (byte) 132,
			(byte) 26,
         (byte) 30,
			(byte) 28,
         (byte) 162,
			(byte) 48,
         (byte) 193,
			(byte) 121,
         (byte) 77,
			(byte) 88,
         (byte) 199,
			(byte) 119,
         (byte) 154,
			(byte) 18,
         (byte) 199,
			(byte) 228,
         (byte) 238,
			(byte) 199,
         (byte) 24,
			(byte) 127,
         (byte) 138,
			(byte) 40,
         (byte) 230,
			(byte) 56,
         (byte) 232,
			(byte) 199,
         (byte) 142,
			(byte) 137,
         (byte) 137,
			(byte) 18,
         (byte) 42,
			(byte) 109,
         (byte) 21,
			(byte) 141,
         (byte) 99,
			(byte) 2,
         (byte) 35,
			(byte) 129,
         (byte) 125,
			(byte) 57,
         (byte) 14,
			(byte) 18,
         (byte) 214,
			(byte) 50,
         (byte) 245,
			(byte) 110,
         (byte) 243,
			(byte) 237,
         (byte) 162,
			(byte) 106,
         (byte) 117,
			(byte) 205,
         (byte) 212,
			(byte) 140,
         (byte) 172,
			(byte) 142,
         (byte) 235,
			(byte) 66,
         (byte) 7,
			(byte) 47,
         (byte) 39,
			(byte) 136,
         (byte) 200,
			(byte) 147,
         (byte) 20,
			(byte) 162,
         (byte) 175,
			(byte) 122,
         (byte) 134,
			(byte) 202,
         (byte) 126,
			(byte) 165,
         (byte) 220,
			(byte) 197,
         (byte) 48,
			(byte) 240,
         (byte) 215,
			(byte) 249,
         (byte) 201,
			(byte) 22,
         (byte) 55,
			(byte) 135,
         (byte) 83,
			(byte) 130,
         (byte) 102,
			(byte) 226,
         (byte) 45,
			(byte) 30,
         (byte) 149,
			(byte) 100,
         (byte) 123,
			(byte) 111,
         (byte) 184,
			(byte) 116,
         (byte) 167,
			(byte) 71,
         (byte) 143,
			(byte) 167,
         (byte) 215,
			(byte) 248,
         (byte) 13,
			(byte) 3,
         (byte) 111,
			(byte) 99,
         (byte) 255,
			(byte) 205,
         (byte) 74,
			(byte) 176,
         (byte) 115,
			(byte) 86,
         (byte) 188,
			(byte) 42,
         (byte) 217,
			(byte) 39,
         (byte) 123,
			(byte) 241,
         (byte) 172,
			(byte) 235,
         (byte) 65,
			(byte) 186,
         (byte) 91,
			(byte) 132,
         (byte) 9,
			(byte) 86,
         (byte) 189,
			(byte) 30,
         (byte) 72,
			(byte) 212,
         (byte) 46,
			(byte) 95,
         (byte) 196,
			(byte) 168,
         (byte) 142,
			(byte) 114,
         (byte) 3,
			(byte) 17,
         (byte) 133,
			(byte) 69,
         (byte) 150,
			(byte) 121,
         (byte) 192,
			(byte) 224,
         (byte) 201,
			(byte) 12,
         (byte) 106,
			(byte) 158,
         (byte) 91,
			(byte) 132,
         (byte) 185,
			(byte) 4,
         (byte) 93,
			(byte) 128,
         (byte) 218,
			(byte) 179,
         (byte) 175,
			(byte) 231,
         (byte) 14,
			(byte) 30,
         (byte) 141,
			(byte) 231,
         (byte) 152,
			(byte) 239,
         (byte) 247,
			(byte) 196,
         (byte) 60,
			(byte) 85,
         (byte) 255,
			(byte) 133,
         (byte) 172,
			(byte) 214,
         (byte) 166,
			(byte) 138,
         (byte) 185,
			(byte) 141,
         (byte) 65,
			(byte) 224,
         (byte) 77,
			(byte) 196,
         (byte) 221,
			(byte) 214,
         (byte) 106,
			(byte) 124,
         (byte) 230,
			(byte) 187,
         (byte) 51,
			(byte) 104,
         (byte) 236,
			(byte) 248,
         (byte) 41,
			(byte) 57,
         (byte) 234,
			(byte) 2,
         (byte) 89,
			(byte) 52,
         (byte) 110,
   };
  
   /**
    * The product is stored before the ResourceTable is built from it. Both directories are
    * snapshotted here, so later getters never consult system properties again.
    */
   AppSetup(Application product) {
      this.product = product;
      this.manager = new mapper.ResourceTable(product);
      this.licensed = false;
      this.workingDir = System.getProperty("user.dir");
      this.homeDir = System.getProperty("user.home");
   }

   /**
    * Returns the same ResourceTable instance the licence check loads into, so callers see whatever
    * data loadData last read.
    */
   final mapper.ResourceTable getManager() {
      return this.manager;
   }

   public final String getWorkingDir() {
      return this.workingDir;
   }

   public final String getHomeDir() {
      return this.homeDir;
   }

   /**
    * Joins the home directory and the lower-cased app id with "/". For example, home "/home/u" and
    * app id "MyApp" give "/home/u/myapp". String.valueOf turns a null home into the text "null"
    * instead of throwing.
    */
   public final String getProductDir() {
      String part = String.valueOf(this.homeDir);
      String path = part + "/";
      mapper.Application product = this.product;
      part = String.valueOf(product.getAppId().toLowerCase());
      path = path + part;
      return path;
   }

   /**
    * Null until a first-start setup has run in this object; callers must call setUpFiles first to
    * see a value.
    */
   final String getFirstStartFile() {
      return this.firstStartFile;
   }

   /** The data folder below the product directory, searched for a file not found by its name. */
   final String getPrimaryDir() {
      // With the product directory "/home/u/myapp" this yields "/home/u/myapp/data", the folder
      // whose absence setUpFiles treats as a first start.
      return this.getProductDir() + "/" + "data";
   }

   /** The bundled data folder below the working directory, searched last. */
   final String getFallbackDir() {
      // With working directory "/opt/tool" this yields "/opt/tool/app/data", the same bundled
      // folder setUpFiles copies from on first start.
      return this.workingDir + "/" + "app" + "/" + "data";
   }

   /**
    * Two-stage check. A missing licence file ends the check with false after telling the user
    * which file name is expected and showing the working directory. Otherwise the loaded data is
    * validated and the stored flag is returned. The return value therefore equals licensed only in
    * the second case; in the first case licensed keeps its previous value.
    */
   final boolean checkLicense() {
      if(!this.loadLicenseFile(this.getProductDir())) {
			mapper.Application product = this.product;
			// The expected licence file name comes from ResourceTable, the same source setUpFiles
			// uses when it searches for the file to move.
			String fileName = ResourceTable.getFileName(product);
			MissingLicenceDialog dialog;
			(dialog = new MissingLicenceDialog(fileName, this.product.getEnvironment().getWorkingDir())).buildDialog();
			// The dialog is only shown here; false is returned right after setVisible, whatever
			// the user then does in it.
			dialog.setVisible(true);
         return false;
      } else {
         // validateLicense's own return value is ignored; its outcome is read back through the
         // licensed field it sets, which matches that return value.
         this.validateLicense();
         return this.licensed;
      }
   }

   /**
    * Resetting the flag first means a failed or aborted check can never leave a true from an
    * earlier call. Only a true from isValid sets the flag and returns true. An invalid licence and
    * a missing security algorithm each show a dialog and then reach the final return false.
    */
   private boolean validateLicense() {
      this.licensed = false;

      try {
         if(this.manager.isValid()) {
            this.licensed = true;
            return true;
         } else {
            InfoDialog dialog;
            String title = "Information";
            String message;
            // The message is assembled as text for key "LicenseFileInvalid1", a space, the
            // lower-cased app id, then text for "LicenseFileInvalid2" with no separator added. For
            // app id "MyApp" the middle part is "myapp", so the second message text must bring its
            // own leading space or punctuation.
            message = String.valueOf(mapper.Messages.get("LicenseFileInvalid1")) + " ";
            mapper.Application product = this.product;
            String part = String.valueOf(product.getAppId().toLowerCase());
            message = message + part;
            part = String.valueOf(mapper.Messages.get("LicenseFileInvalid2"));
            message = message + part;
            (dialog = new InfoDialog(null, title, message, false)).buildDialog();
            dialog.setVisible(true);
         }
      } catch (NoSuchAlgorithmException e) {
			// NoSuchAlgorithmException, from java.security, means the running Java runtime cannot
			// supply an algorithm isValid asked for. The exception text is shown to the user
			// instead of being rethrown.
			InfoDialog dialog = new InfoDialog(null, "Error", "Problem with your Java Runtime Environment: " + e.toString(), false);
			dialog.buildDialog();
			dialog.setVisible(true);
		}

      // Reached after either dialog, so both an invalid licence and a runtime algorithm problem
      // report false.
      return false;
   }

   /**
    * Maps only FileNotFoundException to false; any other exception loadData throws is not caught
    * here and passes on through checkLicense. A return of true means loadData finished, not that
    * the licence is valid.
    */
   private boolean loadLicenseFile(String directory) {
      try {
			mapper.ResourceTable manager = this.manager;
			mapper.Application product = this.product;
			manager.loadData(product, directory);
			return true;
		} catch (FileNotFoundException e) {
			return false;
		}
   }

   // On first start creates the product folders below the home directory and copies the bundled
   // files into them; then moves the file named by ResourceTable.getFileName into the product folder.
   final void setUpFiles() {
      // First start is detected purely by whether the data folder under the lower-cased product
      // directory is missing. Deleting that one folder makes the next call repeat the whole setup,
      // including recopying the bundled files.
      File dataDir = new File(this.getProductDir() + "/" + "data");
      if(!dataDir.exists()) {
			String home = this.homeDir;
			String subPath = "/" + String.valueOf(this.product.getAppId());
			// The app-id folder is created before its three subfolders because createDirectory
			// makes one level at a time; the subfolders need their parent to exist first.
			createDirectory(home, subPath);
			subPath = "/" + this.product.getAppId() + "/" + "data";
			createDirectory(home, subPath);
			subPath = "/" + this.product.getAppId() + "/" + "cliparts";
			createDirectory(home, subPath);
			subPath = "/" + this.product.getAppId() + "/" + "pics";
			createDirectory(home, subPath);
			// The bundled data, cliparts and pics folders under the working directory are copied
			// one level deep into the matching new folders. This has to follow the folder creation
			// above, because copyDirectory does not create target folders.
			String appDir = this.workingDir + "/" + "app";
			String source = appDir + "/" + "data";
			String target = this.getProductDir() + "/" + "data";
			this.copyDirectory(source, target);
			source = appDir + "/" + "cliparts";
			target = this.getProductDir() + "/" + "cliparts";
			this.copyDirectory(source, target);
			source = appDir + "/" + "pics";
			target = this.getProductDir() + "/" + "pics";
			this.copyDirectory(source, target);
			// Set only on this first-start path, so later runs leave firstStartFile null.
			this.firstStartFile = mapper.Messages.get("FirstStartFileName");
		}

		// The licence file is looked for in a fixed order: the user's Desktop first, then the home
		// directory itself, and last the working directory. The first place where it exists wins.
		String path = this.homeDir + "/" + "Desktop" + "/";
		path = path + ResourceTable.getFileName(this.product);
		File foundFile = new File(path);
		if(!foundFile.exists()) {
			path = this.homeDir + "/";
			path = path + ResourceTable.getFileName(this.product);
			foundFile = new File(path);
		}

      // The destination keeps the app id exactly as given, without lower-casing, and reuses the
      // found file's own name. For home "/home/u", app id "MyApp" and file "key.lic" it is
      // "/home/u/MyApp/key.lic".
      String destination = this.homeDir + "/" + this.product.getAppId() + "/" + foundFile.getName();
      // At this point foundFile is the Desktop candidate if that existed and otherwise the
      // home-directory candidate. Only when neither exists is the working directory tried. If none
      // of the three exists, nothing is moved and no message is shown.
      if(foundFile.exists()) {
         moveFile(foundFile, destination);
      } else {
         String workingPath = this.workingDir + "/" + ResourceTable.getFileName(this.product);
         File workingFile;
         if((workingFile = new File(workingPath)).exists()) {
            moveFile(workingFile, destination);
         }
      }

   }

   /**
    * Makes a single directory level and ignores mkdir's boolean result, so a failure, for example
    * from a missing parent, goes unreported. Any existing path, even a plain file, is left
    * untouched.
    */
   private static void createDirectory(String base, String subPath) {
      File directory;
      if(!(directory = new File(base + subPath)).exists()) {
         directory.mkdir();
      }

   }

   /**
    * An existing target is deleted first so that renameTo can take its place. A failed delete is
    * reported, but the rename is still attempted. A failed rename is reported too, and in that
    * case the source file stays where it was.
    */
   private static void moveFile(File source, String targetPath) {
      File target;
      if((target = new File(targetPath)).exists() && !target.delete()) {
         InfoDialog dialog = new InfoDialog(null, "Error", "File " + targetPath + " could not be deleted!", false);
         dialog.buildDialog();
         dialog.setVisible(true);
      }

      // File.renameTo returns false instead of throwing when the move cannot be done, so its
      // result is checked explicitly here.
      if(!source.renameTo(target)) {
         InfoDialog dialog = new InfoDialog(null, "Error", "File <" + source.getPath() + "> could not be renamed to <" + targetPath + ">!", false);
         dialog.buildDialog();
         dialog.setVisible(true);
      }

   }

   // Copies each entry of the source directory into the target directory.
   private void copyDirectory(String sourceDir, String targetDir) {
      // File.list returns null when the path is not a readable directory, so a missing bundled
      // folder copies nothing and raises no message. Entries are copied one level deep only.
      File directory = new File(sourceDir);
      String[] names;
      if((names = directory.list()) != null) {
			int index = 0;

			while(true) {
				if(index >= names.length) {
					break;
				}

				// Source and target paths reuse the same entry name. For example, entry "a.png"
				// copies "<src>/a.png" to "<dst>/a.png".
				String sourcePath = sourceDir + "/" + names[index];
				String targetPath = targetDir + "/" + names[index];

				// Failures are handled per entry: an entry that cannot be opened, such as a
				// subdirectory, or whose target cannot be written, produces its own error dialog
				// and the loop moves on to the next name.
				try {
					FileInputStream input = new FileInputStream(sourcePath);
					FileChannel sourceChannel = input.getChannel();
					// Opening a FileOutputStream creates the target or truncates an existing one,
					// so files already present in the product folder are overwritten by the
					// bundled copies.
					FileOutputStream output = new FileOutputStream(targetPath);
					FileChannel targetChannel = output.getChannel();
					// Copies from position 0 for the full size the source channel reports when the
					// call is made, so the target ends up the same length as the source at that
					// moment.
					targetChannel.transferFrom(sourceChannel, 0L, sourceChannel.size());
					// Closing each channel also closes the stream it was obtained from, which
					// releases both file handles.
					sourceChannel.close();
					targetChannel.close();
				} catch (IOException e) {
					InfoDialog dialog = new InfoDialog(null, "Error", "File <" + sourcePath + "> could not be copied to <" + targetPath + ">!", false);
					dialog.buildDialog();
					dialog.setVisible(true);
				}

				// The index is advanced after both a successful copy and a reported failure, so
				// one bad entry never stops the remaining ones from being copied.
				++index;
			}
		}

	}
}
