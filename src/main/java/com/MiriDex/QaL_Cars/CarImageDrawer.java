/*
 * Maps a car id from 0 to 149 to a picture resource, an overlay resource, a category number and a
 * string resource, and caches and draws the bitmaps for the current and previous quiz question.
 * The four switch tables are parallel and keyed by the same ids, so adding a car means adding one
 * case with the same number to each of them. loadImages reads state.currentQuestion and
 * state.previousQuestion from the shared QuizState and fills the cached bitmaps. drawImage and
 * drawOverlay then choose a cached bitmap by comparing their id with state.currentQuestion at the
 * moment of drawing. recycle drops all four references, so the draw methods get null bitmaps until
 * a load runs again.
 */
package com.MiriDex.QaL_Cars;

import AndroView.AV_View2D;
import bitmap.BitmapLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Declared final, so it cannot be subclassed. getImageResource and getCategory are static and need
 * no instance, while getCarName needs an instance because it resolves strings through the stored
 * Context. Each instance has its own cached bitmaps and Paint but shares the QuizState it was
 * given, so drawers built on one state follow the same current and previous question.
 */
public final class CarImageDrawer {
    /**
     * Both offsets go unchanged as the position arguments of every drawBitmapScaled call. The
     * image and the overlay are therefore drawn at exactly the same point, with the same paint and
     * the same final argument, so any shift between the two can only come from the resources
     * themselves.
     */
    private static final int X_DISPLACEMENT = 13;
    /**
     * Equal to the x offset. Changing either constant moves the image and the overlay together,
     * since all four draw cases use the same pair.
     */
    private static final int Y_DISPLACEMENT = 13;

    /**
     * The front pair comes from the current question and the back pair from the previous question,
     * as loadImages sets them. All four stay null until a load runs, and again after recycle.
     */
    private Bitmap frontImage;
    private Bitmap backImage;
    /**
     * The overlay fields are read only by drawOverlay. drawImage never touches them, so an image
     * and an overlay from different loads can appear together if only one of the pairs is
     * refreshed.
     */
    private Bitmap frontOverlay;
    private Bitmap backOverlay;
    
    /**
     * This is read on every load and draw, not copied. The draw methods compare against
     * state.currentQuestion at draw time, so a change to it after loading changes which cached
     * pair is drawn.
     */
    private QuizState state;
    /**
     * Used both to load bitmaps in the two loadImages methods and to resolve strings in
     * getCarName. A null context makes getCarName throw NullPointerException on any id from 0 to
     * 149, because getString is called on it directly.
     */
    private Context context;
    
    /**
     * Created once with default settings in the constructor and never changed in this class. It is
     * reused for all four draw cases, images and overlays alike.
     */
    private Paint paint;
    
    /**
     * Does no loading, so all four bitmap fields start null and stay so until loadImages runs.
     * Neither argument is checked. A null state makes the first load or draw throw
     * NullPointerException, because currentQuestion is read from it directly.
     */
    public CarImageDrawer(Context context, QuizState state) {
        paint = new Paint();
        frontImage = null;
        backImage = null;
        frontOverlay = null;
        backOverlay = null;
        this.context = context;
        this.state = state;
    }

    /**
     * Returns the picture resource for a car id through a direct switch with one case for each id
     * from 0 to 149. Any other id, negative ids included, falls through to the resource of id 0
     * below. loadImages therefore always has a resource to load, even when a question value is out
     * of range.
     */
    public static int getImageResource(int id)
    {
    	switch(id)
    	{
    		// Keys must match the cases of getOverlayResource, getCategory and getCarName one for
    		// one. For example, id 60 gives a_saab_sonett3 here, b_saab_sonett3 in the overlay
    		// table, category 6, and the string nazwa_en_60.
    		case 0: return R.drawable.a_porshecarrera;
            case 1: return R.drawable.a_mazda2;
            case 2: return R.drawable.a_vw_golf_plus;
            case 3: return R.drawable.a_ford_fusion;
            case 4: return R.drawable.a_mazda3;
            case 5: return R.drawable.a_toyota_yaris;
            case 6: return R.drawable.a_toyota_rav4;
            case 7: return R.drawable.a_mazda5;
            case 8: return R.drawable.a_subaru_forester;
            case 9: return R.drawable.a_toyota_corolla;
            case 10:return R.drawable.a_saab_9_3_sportssedan;
        	case 11:return R.drawable.a_opel_meriva;
        	case 12:return R.drawable.a_porsche_boxster;
        	case 13:return R.drawable.a_porsche_cayman;
        	case 14:return R.drawable.a_toyota_avensis;
        	case 15:return R.drawable.a_mazda6;
        	case 16:return R.drawable.a_ford_focus;
        	case 17:return R.drawable.a_audi_a3;
        	case 18:return R.drawable.a_mercedes_slk;
        	case 19:return R.drawable.a_ford_fiesta;
        	case 20:return R.drawable.a_mazda_mx5;
        	case 21:return R.drawable.a_honda_jazz;
        	case 22:return R.drawable.a_audi_a4;
        	case 23:return R.drawable.a_vw_golf;
        	case 24:return R.drawable.a_kia_sorento;
        	case 25:return R.drawable.a_mercedes_e;
        	case 26:return R.drawable.a_renault_megane;
        	case 27:return R.drawable.a_hyundai_santafe;
        	case 28:return R.drawable.a_alfa_romeo_159;
        	case 29:return R.drawable.a_bmw_x5;
        	case 30:return R.drawable.a_alfa_competizione;
        	case 31:return R.drawable.a_alfa_giulietta;
        	case 32:return R.drawable.a_alfa_mito;
        	case 33:return R.drawable.a_audi_tts_cupe;
        	case 34:return R.drawable.a_audi_a1;
        	case 35:return R.drawable.a_bmw_1_series;
        	case 36:return R.drawable.a_bmw_1_series_convertible;
        	case 37:return R.drawable.a_bmw_x6_awd;
        	case 38:return R.drawable.a_ford_ka;
        	case 39:return R.drawable.a_honda_insight;
        	case 40:return R.drawable.a_honda_accord_tourer;
        	case 41:return R.drawable.a_honda_element;
        	case 42:return R.drawable.a_hyundai_i10;
        	case 43:return R.drawable.a_hyundai_tucson;
        	case 44:return R.drawable.a_hyundai_genesis_coupe;
        	case 45:return R.drawable.a_g550_suv;
        	case 46:return R.drawable.a_mercedes_c300;
        	case 47:return R.drawable.a_porsche_cayenne;
        	case 48:return R.drawable.a_volkswagen_tiguan;
        	case 49:return R.drawable.a_volkswagen_jetta;
        	case 50:return R.drawable.a_kia_sedona;
        	case 51:return R.drawable.a_kia_soul;
        	case 52:return R.drawable.a_kia_optima;
        	case 53:return R.drawable.a_saab_93_sport_combi;
        	case 54:return R.drawable.a_saab_93_conver;
        	case 55:return R.drawable.a_saab_93x;
        	case 56:return R.drawable.a_saab_94x;
        	case 57:return R.drawable.a_saab_95_sedan;
        	case 58:return R.drawable.a_saab_sonett1;
        	case 59:return R.drawable.a_saab_sonett2;
        	case 60:return R.drawable.a_saab_sonett3;
        	case 61:return R.drawable.a_tata_manza;
        	case 62:return R.drawable.a_tata_vista;
        	case 63:return R.drawable.a_tata_ecs;
        	case 64:return R.drawable.a_baby_brousse;
        	case 65:return R.drawable.a_citroen_ds3_racing;
        	case 66:return R.drawable.a_citroen_berlingo;
        	case 67:return R.drawable.a_citroen_c_crosser;
        	case 68:return R.drawable.a_citroen_c_zero;
        	case 69:return R.drawable.a_citroen_c1_0;
        	case 70:return R.drawable.a_citroen_c3;
        	case 71:return R.drawable.a_citroen_c4;
        	case 72:return R.drawable.a_citroen_c4_coupe;
        	case 73:return R.drawable.a_citroen_c3_picasso;
        	case 74:return R.drawable.a_citroen_c2;
        	case 75:return R.drawable.a_lexus_lfa_urburgring;
        	case 76:return R.drawable.a_lfa_lexus;
        	case 77:return R.drawable.a_is_f;
        	case 78:return R.drawable.a_lexus_gx;
        	case 79:return R.drawable.a_lexus_lx;
        	case 80:return R.drawable.a_lexus_rx;
        	case 81:return R.drawable.a_is_c;
        	case 82:return R.drawable.a_lexus_ls;
        	case 83:return R.drawable.a_lexus_gs;
        	case 84:return R.drawable.a_lexus_is;
        	case 85:return R.drawable.a_bmw_x1;
        	case 86:return R.drawable.a_es_lexus;
        	case 87:return R.drawable.a_lexus_ct_hybrid;
        	case 88:return R.drawable.a_lexus_rx_hybrid;
        	case 89:return R.drawable.a_lexus_gs_hybrid;
        	case 90:return R.drawable.a_lexus_ls_hybrid;
        	case 91:return R.drawable.a_koenigsegg_agera;
        	case 92:return R.drawable.a_koenigsegg_agera_r;
        	case 93:return R.drawable.a_bug_veyron;
        	case 94:return R.drawable.a_bug_veyron_noir;
        	case 95:return R.drawable.a_subaru_impreza;
        	case 96:return R.drawable.a_subaru_impreza_wrx;
        	case 97:return R.drawable.a_subaru_legacy;
        	case 98:return R.drawable.a_subaru_outback;
        	case 99:return R.drawable.a_subaru_tribeca;
        	case 100:return R.drawable.a_10_c_300;
        	// From 100 upward the resource suffix no longer follows the brand pattern of the
        	// earlier cases. The id alone is the key, so the resource name carries no meaning for
        	// the lookup.
        	case 101:return R.drawable.a_10_c_10;
        	case 102:return R.drawable.a_10_c_08;
        	case 103:return R.drawable.a_10_c_tc_photo_ext_04;
        	case 104:return R.drawable.a_10_c_pts;
        	case 105:return R.drawable.a_200_convertible;
        	case 106:return R.drawable.a_chrysler_java;
        	case 107:return R.drawable.a_6;
        	case 108:return R.drawable.a_chrysler_phaeton;
        	case 109:return R.drawable.a_chrysler_turbine;
        	case 110:return R.drawable.a_aston_vantage_s;
        	case 111:return R.drawable.a_aston_virage;
        	case 112:return R.drawable.a_aston_n420;
        	case 113:return R.drawable.a_aston_cygnet;
        	case 114:return R.drawable.a_aston_dbs;
        	case 115:return R.drawable.a_aston_dbs_volante;
        	case 116:return R.drawable.a_aston_martin_one_77;
        	case 117:return R.drawable.a_aston_db9;
        	case 118:return R.drawable.a_aston_vantage;
        	case 119:return R.drawable.a_aston_vantage_v12;
        	case 120:return R.drawable.a_rr_ghost;
        	case 121:return R.drawable.a_rr_phantom;
        	case 122:return R.drawable.a_rr_phantom_dc;
        	case 123:return R.drawable.a_rr_phantom_c;
        	case 124:return R.drawable.a_rr_silver_seraph;
        	case 125:return R.drawable.a_rr_corniche;
        	case 126:return R.drawable.a_rr_camargue;
        	case 127:return R.drawable.a_rr_silver_cloud1;
        	case 128:return R.drawable.a_rr_silver_cloud3;
        	case 129:return R.drawable.a_rr_silver_cloud2;
        	case 130:return R.drawable.a_fiat_freemont;
        	case 131:return R.drawable.a_fiat_doblo;
        	case 132:return R.drawable.a_fiat_qubo;
        	case 133:return R.drawable.a_fiat_bravo;
        	case 134:return R.drawable.a_fiat_linea;
        	case 135:return R.drawable.a_fiat_punto_evo;
        	case 136:return R.drawable.a_fiat_grande_punto;
        	case 137:return R.drawable.a_fiat_croma;
        	case 138:return R.drawable.a_fiat_500;
        	case 139:return R.drawable.a_fiat_idea_adv;
        	case 140:return R.drawable.a_opel_agila_2011; 
        	case 141:return R.drawable.a_opel_antara_2011; 
        	case 142:return R.drawable.a_opel_astra_gtc_2011; 
        	case 143:return R.drawable.a_opel_astra_opc_2011; 
        	case 144:return R.drawable.a_opel_astra_sports_tourer_2011; 
        	case 145:return R.drawable.a_opel_combo_2011; 
        	case 146:return R.drawable.a_opel_corsa_2011; 
        	case 147:return R.drawable.a_opel_insignia_opc_2010; 
        	case 148:return R.drawable.a_opel_zafira_opc_2011; 
        	// 149 is the highest case. A new car must take id 150 in all four tables at once;
        	// otherwise the tables that lack the id fall back to their defaults and disagree with
        	// each other.
        	case 149:return R.drawable.a_opel_zafira_tourer_2012;
    	}
    	// Reached for any id below 0 or above 149. Here getCategory returns -1 and getCarName
    	// returns the text "-1", but this fallback returns a resource identical to the one for id
    	// 0. A caller cannot tell an out-of-range id from id 0 by looking at the resource.
    	return R.drawable.a_porshecarrera;
    }
    
    /**
     * Groups car ids into category numbers from 0 to 24, and every number in that range is used by
     * at least one id. Two ids belong together when their results are equal: ids 28, 30, 31 and 32
     * all return 14. The table is not ordered by category. Id 85 returns 15, like ids 29 and 35 to
     * 37, while its neighbours 84 and 86 both return 18.
     */
    public static int getCategory(int id)
    {
    	switch(id)
    	{
    		// Category 0 comes from ids 0, 12, 13 and 47, which are not contiguous. Finding every
    		// id in one category therefore means checking all ids from 0 to 149, not a single
    		// range.
    		case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 1;
            case 5: return 4;
            case 6: return 4;
            case 7: return 1;
            case 8: return 5;
            case 9: return 4;
            case 10:return 6;
        	case 11:return 7;
        	case 12:return 0;
        	case 13:return 0;
        	case 14:return 4;
        	case 15:return 1;
        	case 16:return 3;
        	case 17:return 8;
        	case 18:return 9;
        	case 19:return 3;
        	case 20:return 1;
        	case 21:return 10;
        	case 22:return 8;
        	case 23:return 2;
        	case 24:return 11;
        	case 25:return 9;
        	// Id 26 is the only id that returns 12, so a category can have a single member.
        	case 26:return 12;
        	case 27:return 13;
        	case 28:return 14;
        	case 29:return 15;
        	case 30:return 14;
        	case 31:return 14;
        	case 32:return 14;
        	case 33:return 8;
        	case 34:return 8;
        	case 35:return 15;
        	case 36:return 15;
        	case 37:return 15;
        	case 38:return 3;
        	case 39:return 10;
        	case 40:return 10;
        	case 41:return 10;
        	case 42:return 13;
        	case 43:return 13;
        	case 44:return 13;
        	case 45:return 9;
        	case 46:return 9;
        	case 47:return 0;
        	case 48:return 2;
        	case 49:return 2;
        	case 50:return 11;
        	case 51:return 11;
        	case 52:return 11;
        	case 53:return 6;
        	case 54:return 6;
        	case 55:return 6;
        	case 56:return 6;
        	case 57:return 6;
        	case 58:return 6;
        	case 59:return 6;
        	case 60:return 6;
        	// Ids 61 to 63 are the only ones that return 16, which gives this category three
        	// members.
        	case 61:return 16;
        	case 62:return 16;
        	case 63:return 16;
        	case 64:return 17;
        	case 65:return 17;
        	case 66:return 17;
        	case 67:return 17;
        	case 68:return 17;
        	case 69:return 17;
        	case 70:return 17;
        	case 71:return 17;
        	case 72:return 17;
        	case 73:return 17;
        	case 74:return 17;
        	case 75:return 18;
        	case 76:return 18;
        	case 77:return 18;
        	case 78:return 18;
        	case 79:return 18;
        	case 80:return 18;
        	case 81:return 18;
        	case 82:return 18;
        	case 83:return 18;
        	case 84:return 18;
        	// The single 15 inside the run of 18s. Ids 75 to 90 are therefore not one category,
        	// even though they form one block.
        	case 85:return 15;
        	case 86:return 18;
        	case 87:return 18;
        	case 88:return 18;
        	case 89:return 18;
        	case 90:return 18;
        	case 91:return 19;
        	case 92:return 19;
        	case 93:return 20;
        	case 94:return 20;
        	case 95:return 5;
        	case 96:return 5;
        	case 97:return 5;
        	case 98:return 5;
        	case 99:return 5;
        	case 100:return 21;
        	case 101:return 21;
        	case 102:return 21;
        	case 103:return 21;
        	case 104:return 21;
        	case 105:return 21;
        	case 106:return 21;
        	case 107:return 21;
        	case 108:return 21;
        	case 109:return 21;
        	case 110:return 22;
        	case 111:return 22;
        	case 112:return 22;
        	case 113:return 22;
        	case 114:return 22;
        	case 115:return 22;
        	case 116:return 22;
        	case 117:return 22;
        	case 118:return 22;
        	case 119:return 22;
        	case 120:return 23;
        	case 121:return 23;
        	case 122:return 23;
        	case 123:return 23;
        	case 124:return 23;
        	case 125:return 23;
        	case 126:return 23;
        	case 127:return 23;
        	case 128:return 23;
        	case 129:return 23;
        	case 130:return 24;
        	case 131:return 24;
        	case 132:return 24;
        	case 133:return 24;
        	case 134:return 24;
        	case 135:return 24;
        	case 136:return 24;
        	case 137:return 24;
        	case 138:return 24;
        	case 139:return 24;
        	// Ids 140 to 149 return 7, the same as id 11. This last block adds to an earlier
        	// category rather than starting category 25.
        	case 140:return 7;
        	case 141:return 7;
        	case 142:return 7;
        	case 143:return 7;
        	case 144:return 7;
        	case 145:return 7;
        	case 146:return 7;
        	case 147:return 7;
        	case 148:return 7;
        	case 149:return 7;
    	}
    	// Marks an id outside 0 to 149. Every case above returns a value from 0 to 24, so a caller
    	// can treat any negative result as not found.
    	return -1;
    }
    
    /**
     * Parallel to getImageResource. It covers the same ids, and each resource name differs from
     * its picture only in the b_ prefix in place of a_. Being private, it is reached only through
     * the two loadImages methods.
     */
    private static int getOverlayResource(int id)
    {
    	switch(id)
    	{
    		// The image and overlay for one id must stay in the same case number here and in
    		// getImageResource. If they are out of step, drawOverlay paints another car's overlay
    		// over the picture.
    		case 0: return R.drawable.b_porshecarrera;
            case 1: return R.drawable.b_mazda2;
            case 2: return R.drawable.b_vw_golf_plus;
            case 3: return R.drawable.b_ford_fusion;
            case 4: return R.drawable.b_mazda3;
            case 5: return R.drawable.b_toyota_yaris;
            case 6: return R.drawable.b_toyota_rav4;
            case 7: return R.drawable.b_mazda5;
            case 8: return R.drawable.b_subaru_forester;
            case 9: return R.drawable.b_toyota_corolla;
            case 10:return R.drawable.b_saab_9_3_sportssedan;
        	case 11:return R.drawable.b_opel_meriva;
        	case 12:return R.drawable.b_porsche_boxster;
        	case 13:return R.drawable.b_porsche_cayman;
        	case 14:return R.drawable.b_toyota_avensis;
        	case 15:return R.drawable.b_mazda6;
        	case 16:return R.drawable.b_ford_focus;
        	case 17:return R.drawable.b_audi_a3;
        	case 18:return R.drawable.b_mercedes_slk;
        	case 19:return R.drawable.b_ford_fiesta;
        	case 20:return R.drawable.b_mazda_mx5;
        	case 21:return R.drawable.b_honda_jazz;
        	case 22:return R.drawable.b_audi_a4;
        	case 23:return R.drawable.b_vw_golf;
        	case 24:return R.drawable.b_kia_sorento;
        	case 25:return R.drawable.b_mercedes_e;
        	case 26:return R.drawable.b_renault_megane;
        	case 27:return R.drawable.b_hyundai_santafe;
        	case 28:return R.drawable.b_alfa_romeo_159;
        	case 29:return R.drawable.b_bmw_x5;
        	case 30:return R.drawable.b_alfa_competizione;
        	case 31:return R.drawable.b_alfa_giulietta;
        	case 32:return R.drawable.b_alfa_mito;
        	case 33:return R.drawable.b_audi_tts_cupe;
        	case 34:return R.drawable.b_audi_a1;
        	case 35:return R.drawable.b_bmw_1_series;
        	case 36:return R.drawable.b_bmw_1_series_convertible;
        	case 37:return R.drawable.b_bmw_x6_awd;
        	case 38:return R.drawable.b_ford_ka;
        	case 39:return R.drawable.b_honda_insight;
        	case 40:return R.drawable.b_honda_accord_tourer;
        	case 41:return R.drawable.b_honda_element;
        	case 42:return R.drawable.b_hyundai_i10;
        	case 43:return R.drawable.b_hyundai_tucson;
        	case 44:return R.drawable.b_hyundai_genesis_coupe;
        	case 45:return R.drawable.b_g550_suv;
        	case 46:return R.drawable.b_mercedes_c300;
        	case 47:return R.drawable.b_porsche_cayenne;
        	case 48:return R.drawable.b_volkswagen_tiguan;
        	case 49:return R.drawable.b_volkswagen_jetta;
        	case 50:return R.drawable.b_kia_sedona;
        	case 51:return R.drawable.b_kia_soul;
        	case 52:return R.drawable.b_kia_optima;
        	case 53:return R.drawable.b_saab_93_sport_combi;
        	case 54:return R.drawable.b_saab_93_conver;
        	case 55:return R.drawable.b_saab_93x;
        	case 56:return R.drawable.b_saab_94x;
        	case 57:return R.drawable.b_saab_95_sedan;
        	case 58:return R.drawable.b_saab_sonett1;
        	case 59:return R.drawable.b_saab_sonett2;
        	case 60:return R.drawable.b_saab_sonett3;
        	case 61:return R.drawable.b_tata_manza;
        	case 62:return R.drawable.b_tata_vista;
        	case 63:return R.drawable.b_tata_ecs;
        	case 64:return R.drawable.b_baby_brousse;
        	case 65:return R.drawable.b_citroen_ds3_racing;
        	case 66:return R.drawable.b_citroen_berlingo;
        	case 67:return R.drawable.b_citroen_c_crosser;
        	case 68:return R.drawable.b_citroen_c_zero;
        	case 69:return R.drawable.b_citroen_c1_0;
        	case 70:return R.drawable.b_citroen_c3;
        	case 71:return R.drawable.b_citroen_c4;
        	case 72:return R.drawable.b_citroen_c4_coupe;
        	case 73:return R.drawable.b_citroen_c3_picasso;
        	case 74:return R.drawable.b_citroen_c2;
        	case 75:return R.drawable.b_lexus_lfa_urburgring;
        	case 76:return R.drawable.b_lfa_lexus;
        	case 77:return R.drawable.b_is_f;
        	case 78:return R.drawable.b_lexus_gx;
        	case 79:return R.drawable.b_lexus_lx;
        	case 80:return R.drawable.b_lexus_rx;
        	case 81:return R.drawable.b_is_c;
        	case 82:return R.drawable.b_lexus_ls;
        	case 83:return R.drawable.b_lexus_gs;
        	case 84:return R.drawable.b_lexus_is;
        	case 85:return R.drawable.b_bmw_x1;
        	case 86:return R.drawable.b_es_lexus;
        	case 87:return R.drawable.b_lexus_ct_hybrid;
        	case 88:return R.drawable.b_lexus_rx_hybrid;
        	case 89:return R.drawable.b_lexus_gs_hybrid;
        	case 90:return R.drawable.b_lexus_ls_hybrid;
        	case 91:return R.drawable.b_koenigsegg_agera;
        	case 92:return R.drawable.b_koenigsegg_agera_r;
        	case 93:return R.drawable.b_bug_veyron;
        	case 94:return R.drawable.b_bug_veyron_noir;
        	case 95:return R.drawable.b_subaru_impreza;
        	case 96:return R.drawable.b_subaru_impreza_wrx;
        	case 97:return R.drawable.b_subaru_legacy;
        	case 98:return R.drawable.b_subaru_outback;
        	case 99:return R.drawable.b_subaru_tribeca;
        	case 100:return R.drawable.b_10_c_300;
        	case 101:return R.drawable.b_10_c_10;
        	case 102:return R.drawable.b_10_c_08;
        	case 103:return R.drawable.b_10_c_tc_photo_ext_04;
        	case 104:return R.drawable.b_10_c_pts;
        	case 105:return R.drawable.b_200_convertible;
        	case 106:return R.drawable.b_chrysler_java;
        	case 107:return R.drawable.b_6;
        	case 108:return R.drawable.b_chrysler_phaeton;
        	case 109:return R.drawable.b_chrysler_turbine;
        	case 110:return R.drawable.b_aston_vantage_s;
        	case 111:return R.drawable.b_aston_virage;
        	case 112:return R.drawable.b_aston_n420;
        	case 113:return R.drawable.b_aston_cygnet;
        	case 114:return R.drawable.b_aston_dbs;
        	case 115:return R.drawable.b_aston_dbs_volante;
        	case 116:return R.drawable.b_aston_martin_one_77;
        	case 117:return R.drawable.b_aston_db9;
        	case 118:return R.drawable.b_aston_vantage;
        	case 119:return R.drawable.b_aston_vantage_v12;
        	case 120:return R.drawable.b_rr_ghost;
        	case 121:return R.drawable.b_rr_phantom;
        	case 122:return R.drawable.b_rr_phantom_dc;
        	case 123:return R.drawable.b_rr_phantom_c;
        	case 124:return R.drawable.b_rr_silver_seraph;
        	case 125:return R.drawable.b_rr_corniche;
        	case 126:return R.drawable.b_rr_camargue;
        	case 127:return R.drawable.b_rr_silver_cloud1;
        	case 128:return R.drawable.b_rr_silver_cloud3;
        	case 129:return R.drawable.b_rr_silver_cloud2;
        	case 130:return R.drawable.b_fiat_freemont;
        	case 131:return R.drawable.b_fiat_doblo;
        	case 132:return R.drawable.b_fiat_qubo;
        	case 133:return R.drawable.b_fiat_bravo;
        	case 134:return R.drawable.b_fiat_linea;
        	case 135:return R.drawable.b_fiat_punto_evo;
        	case 136:return R.drawable.b_fiat_grande_punto;
        	case 137:return R.drawable.b_fiat_croma;
        	case 138:return R.drawable.b_fiat_500;
        	case 139:return R.drawable.b_fiat_idea_adv;
        	case 140:return R.drawable.b_opel_agila_2011; 
        	case 141:return R.drawable.b_opel_antara_2011; 
        	case 142:return R.drawable.b_opel_astra_gtc_2011; 
        	case 143:return R.drawable.b_opel_astra_opc_2011; 
        	case 144:return R.drawable.b_opel_astra_sports_tourer_2011; 
        	case 145:return R.drawable.b_opel_combo_2011; 
        	case 146:return R.drawable.b_opel_corsa_2011; 
        	case 147:return R.drawable.b_opel_insignia_opc_2010; 
        	case 148:return R.drawable.b_opel_zafira_opc_2011; 
        	// Last overlay case, matching the last picture case. Both tables must grow together
        	// when ids are added.
        	case 149:return R.drawable.b_opel_zafira_tourer_2012; 
    	}
    	// The same fallback as getImageResource. An out-of-range id still gets the overlay of id
    	// 0, which matches the id 0 picture loaded for that id, so the image and overlay stay
    	// paired.
    	return R.drawable.b_porshecarrera;
    }

    /**
     * Loads both pairs. The front pair is for state.currentQuestion and the back pair for
     * state.previousQuestion. Each call replaces all four fields, so call it again whenever either
     * of those values changes, or the draw methods show the old cars.
     */
    public final void loadImages() {
        // The loader instance is fetched on each call rather than kept in a field. Every
        // loadResource call below gets the same Context and the same final argument, 3, so the
        // front and back bitmaps are loaded the same way.
        BitmapLoader loader = BitmapLoader.getInstance();

        // The image and overlay for one question are loaded one after the other from the same id,
        // so each pair belongs to one car. If either line were removed, its field would keep the
        // bitmap from the earlier load, and drawImage and drawOverlay would show different cars.
        frontImage = loader.loadResource(context, getImageResource(state.currentQuestion),3);
        frontOverlay = loader.loadResource(context, getOverlayResource(state.currentQuestion),3);
        // If previousQuestion equals currentQuestion, both pairs hold pictures of the same car,
        // loaded twice.
        backImage = loader.loadResource(context, getImageResource(state.previousQuestion),3);
        // Example: with currentQuestion 5 and previousQuestion 12, the front fields get the id 5
        // resources and the back fields get the id 12 resources. A later drawImage(view, 5) draws
        // the front image, and drawImage(view, 12) draws the back image.
        backOverlay = loader.loadResource(context, getOverlayResource(state.previousQuestion),3);
    }
    
    /**
     * Reloads only the front pair from the given id and leaves backImage and backOverlay as they
     * were. After construction or recycle, that means they are still null, so a draw with any id
     * other than currentQuestion passes null to the view.
     */
    public final void loadImages(int id) {
        BitmapLoader loader = BitmapLoader.getInstance();

        // Stores under the front fields regardless of id. drawImage still picks front only when
        // its id equals state.currentQuestion, so this id and currentQuestion should agree, or
        // another id's picture is drawn as the current one.
        frontImage = loader.loadResource(context, getImageResource(id),3);
        // Loaded from the same id as the image above, so the front pair still matches itself even
        // when id differs from currentQuestion.
        frontOverlay = loader.loadResource(context, getOverlayResource(id),3);
    }
    
    /**
     * Draws the picture for id at the fixed offset. Only equality with state.currentQuestion is
     * tested. Any other id, not just previousQuestion, draws the back image, which shows the
     * previous question's car whatever id was passed.
     */
    public final void drawImage(AV_View2D view, int id) {
        // Compared at draw time, so the choice follows state.currentQuestion as it is now, not as
        // it was at load.
        if (id == state.currentQuestion) {
            // Draws whatever the last load put into frontImage. After loadImages() that is the
            // currentQuestion car. After loadImages(int) it is the car for the id that call was
            // given.
            view.drawBitmapScaled(frontImage, X_DISPLACEMENT, Y_DISPLACEMENT, paint,3);
        } else {
            // Example: with currentQuestion 5 and previousQuestion 12, calls with 12, 40 or -1 all
            // land here and draw the id 12 picture stored in backImage.
            view.drawBitmapScaled(backImage, X_DISPLACEMENT, Y_DISPLACEMENT, paint,3);
        }
    }
    
    /**
     * Clears only the four bitmap references and keeps paint, context and state. The same instance
     * can be reloaded with either loadImages method afterwards. Until then, every draw call passes
     * a null bitmap to the view.
     */
    public final void recycle() {
    	frontImage = null;
        frontOverlay = null;
        backImage = null;
        backOverlay = null;
    }
    
    /**
     * Uses the same selection rule as drawImage but reads the overlay fields. An id equal to
     * state.currentQuestion draws frontOverlay, and any other id draws backOverlay. A drawImage
     * call followed by drawOverlay with the same id gives a matched image and overlay only if
     * currentQuestion does not change between the two calls, because each call reads it
     * separately.
     */
    public final void drawOverlay(AV_View2D view, int id) {
        if (id == state.currentQuestion) {
            // Same position, paint and final argument as the front image in drawImage, so the
            // overlay covers the picture exactly.
            view.drawBitmapScaled(frontOverlay, X_DISPLACEMENT, Y_DISPLACEMENT, paint,3);
        } else {
            // Draws the previous question's overlay for any id that is not current, the same way
            // drawImage handles its else branch.
            view.drawBitmapScaled(backOverlay, X_DISPLACEMENT, Y_DISPLACEMENT, paint,3);
        }
    }

    /**
     * Returns the string resource whose suffix equals the id, from nazwa_en_0 to nazwa_en_149, so
     * the mapping from id to string is positional. Each call resolves the string through context
     * again, with no caching in this class.
     */
    public final String getCarName(int id) {
    	switch(id)
    	{
    		// A case removed or renumbered here shifts no other entry, but that id then falls to
    		// the "-1" result below while its picture and category still resolve.
    		case 0: return context.getString(R.string.nazwa_en_0);
            case 1: return context.getString(R.string.nazwa_en_1);
            case 2: return context.getString(R.string.nazwa_en_2);
            case 3: return context.getString(R.string.nazwa_en_3);
            case 4: return context.getString(R.string.nazwa_en_4);
            case 5: return context.getString(R.string.nazwa_en_5);
            case 6: return context.getString(R.string.nazwa_en_6);
            case 7: return context.getString(R.string.nazwa_en_7);
            case 8: return context.getString(R.string.nazwa_en_8);
            case 9: return context.getString(R.string.nazwa_en_9);
            case 10: return context.getString(R.string.nazwa_en_10);
        	case 11:return context.getString(R.string.nazwa_en_11);
        	case 12:return context.getString(R.string.nazwa_en_12);
        	case 13:return context.getString(R.string.nazwa_en_13);
        	case 14:return context.getString(R.string.nazwa_en_14);
        	case 15:return context.getString(R.string.nazwa_en_15);
        	case 16:return context.getString(R.string.nazwa_en_16);
        	case 17:return context.getString(R.string.nazwa_en_17);
        	case 18:return context.getString(R.string.nazwa_en_18);
        	case 19:return context.getString(R.string.nazwa_en_19);
        	case 20:return context.getString(R.string.nazwa_en_20);
        	case 21:return context.getString(R.string.nazwa_en_21);
        	case 22:return context.getString(R.string.nazwa_en_22);
        	case 23:return context.getString(R.string.nazwa_en_23);
        	case 24:return context.getString(R.string.nazwa_en_24);
        	case 25:return context.getString(R.string.nazwa_en_25);
        	case 26:return context.getString(R.string.nazwa_en_26);
        	case 27:return context.getString(R.string.nazwa_en_27);
        	case 28:return context.getString(R.string.nazwa_en_28);
        	case 29:return context.getString(R.string.nazwa_en_29);
        	case 30:return context.getString(R.string.nazwa_en_30);
        	case 31:return context.getString(R.string.nazwa_en_31);
        	case 32:return context.getString(R.string.nazwa_en_32);
        	case 33:return context.getString(R.string.nazwa_en_33);
        	case 34:return context.getString(R.string.nazwa_en_34);
        	case 35:return context.getString(R.string.nazwa_en_35);
        	case 36:return context.getString(R.string.nazwa_en_36);
        	case 37:return context.getString(R.string.nazwa_en_37);
        	case 38:return context.getString(R.string.nazwa_en_38);
        	case 39:return context.getString(R.string.nazwa_en_39);
        	case 40:return context.getString(R.string.nazwa_en_40);
        	case 41:return context.getString(R.string.nazwa_en_41);
        	case 42:return context.getString(R.string.nazwa_en_42);
        	case 43:return context.getString(R.string.nazwa_en_43);
        	case 44:return context.getString(R.string.nazwa_en_44);
        	case 45:return context.getString(R.string.nazwa_en_45);
        	case 46:return context.getString(R.string.nazwa_en_46);
        	case 47:return context.getString(R.string.nazwa_en_47);
        	case 48:return context.getString(R.string.nazwa_en_48);
        	case 49:return context.getString(R.string.nazwa_en_49);
        	case 50:return context.getString(R.string.nazwa_en_50);
        	case 51:return context.getString(R.string.nazwa_en_51);
        	case 52:return context.getString(R.string.nazwa_en_52);
        	case 53:return context.getString(R.string.nazwa_en_53);
        	case 54:return context.getString(R.string.nazwa_en_54);
        	case 55:return context.getString(R.string.nazwa_en_55);
        	case 56:return context.getString(R.string.nazwa_en_56);
        	case 57:return context.getString(R.string.nazwa_en_57);
        	case 58:return context.getString(R.string.nazwa_en_58);
        	case 59:return context.getString(R.string.nazwa_en_59);
        	case 60:return context.getString(R.string.nazwa_en_60);
        	case 61:return context.getString(R.string.nazwa_en_61);
        	case 62:return context.getString(R.string.nazwa_en_62);
        	case 63:return context.getString(R.string.nazwa_en_63);
        	case 64:return context.getString(R.string.nazwa_en_64);
        	case 65:return context.getString(R.string.nazwa_en_65);
        	case 66:return context.getString(R.string.nazwa_en_66);
        	case 67:return context.getString(R.string.nazwa_en_67);
        	case 68:return context.getString(R.string.nazwa_en_68);
        	case 69:return context.getString(R.string.nazwa_en_69);
        	case 70:return context.getString(R.string.nazwa_en_70);
        	case 71:return context.getString(R.string.nazwa_en_71);
        	case 72:return context.getString(R.string.nazwa_en_72);
        	case 73:return context.getString(R.string.nazwa_en_73);
        	case 74:return context.getString(R.string.nazwa_en_74);
        	case 75:return context.getString(R.string.nazwa_en_75);
        	case 76:return context.getString(R.string.nazwa_en_76);
        	case 77:return context.getString(R.string.nazwa_en_77);
        	case 78:return context.getString(R.string.nazwa_en_78);
        	case 79:return context.getString(R.string.nazwa_en_79);
        	case 80:return context.getString(R.string.nazwa_en_80);
        	case 81:return context.getString(R.string.nazwa_en_81);
        	case 82:return context.getString(R.string.nazwa_en_82);
        	case 83:return context.getString(R.string.nazwa_en_83);
        	case 84:return context.getString(R.string.nazwa_en_84);
        	case 85:return context.getString(R.string.nazwa_en_85);
        	case 86:return context.getString(R.string.nazwa_en_86);
        	case 87:return context.getString(R.string.nazwa_en_87);
        	case 88:return context.getString(R.string.nazwa_en_88);
        	case 89:return context.getString(R.string.nazwa_en_89);
        	case 90:return context.getString(R.string.nazwa_en_90);
        	case 91:return context.getString(R.string.nazwa_en_91);
        	case 92:return context.getString(R.string.nazwa_en_92);
        	case 93:return context.getString(R.string.nazwa_en_93);
        	case 94:return context.getString(R.string.nazwa_en_94);
        	case 95:return context.getString(R.string.nazwa_en_95);
        	case 96:return context.getString(R.string.nazwa_en_96);
        	case 97:return context.getString(R.string.nazwa_en_97);
        	case 98:return context.getString(R.string.nazwa_en_98);
        	case 99:return context.getString(R.string.nazwa_en_99);
        	case 100:return context.getString(R.string.nazwa_en_100);
        	case 101:return context.getString(R.string.nazwa_en_101);
        	case 102:return context.getString(R.string.nazwa_en_102);
        	case 103:return context.getString(R.string.nazwa_en_103);
        	case 104:return context.getString(R.string.nazwa_en_104);
        	case 105:return context.getString(R.string.nazwa_en_105);
        	case 106:return context.getString(R.string.nazwa_en_106);
        	case 107:return context.getString(R.string.nazwa_en_107);
        	case 108:return context.getString(R.string.nazwa_en_108);
        	case 109:return context.getString(R.string.nazwa_en_109);
        	case 110:return context.getString(R.string.nazwa_en_110);
        	case 111:return context.getString(R.string.nazwa_en_111);
        	case 112:return context.getString(R.string.nazwa_en_112);
        	case 113:return context.getString(R.string.nazwa_en_113);
        	case 114:return context.getString(R.string.nazwa_en_114);
        	case 115:return context.getString(R.string.nazwa_en_115);
        	case 116:return context.getString(R.string.nazwa_en_116);
        	case 117:return context.getString(R.string.nazwa_en_117);
        	case 118:return context.getString(R.string.nazwa_en_118);
        	case 119:return context.getString(R.string.nazwa_en_119);
        	case 120:return context.getString(R.string.nazwa_en_120);
        	case 121:return context.getString(R.string.nazwa_en_121);
        	case 122:return context.getString(R.string.nazwa_en_122);
        	case 123:return context.getString(R.string.nazwa_en_123);
        	case 124:return context.getString(R.string.nazwa_en_124);
        	case 125:return context.getString(R.string.nazwa_en_125);
        	case 126:return context.getString(R.string.nazwa_en_126);
        	case 127:return context.getString(R.string.nazwa_en_127);
        	case 128:return context.getString(R.string.nazwa_en_128);
        	case 129:return context.getString(R.string.nazwa_en_129);
        	case 130:return context.getString(R.string.nazwa_en_130);
        	case 131:return context.getString(R.string.nazwa_en_131);
        	case 132:return context.getString(R.string.nazwa_en_132);
        	case 133:return context.getString(R.string.nazwa_en_133);
        	case 134:return context.getString(R.string.nazwa_en_134);
        	case 135:return context.getString(R.string.nazwa_en_135);
        	case 136:return context.getString(R.string.nazwa_en_136);
        	case 137:return context.getString(R.string.nazwa_en_137);
        	case 138:return context.getString(R.string.nazwa_en_138);
        	case 139:return context.getString(R.string.nazwa_en_139);
        	case 140:return context.getString(R.string.nazwa_en_140);
        	case 141:return context.getString(R.string.nazwa_en_141);
        	case 142:return context.getString(R.string.nazwa_en_142);
        	case 143:return context.getString(R.string.nazwa_en_143);
        	case 144:return context.getString(R.string.nazwa_en_144);
        	case 145:return context.getString(R.string.nazwa_en_145);
        	case 146:return context.getString(R.string.nazwa_en_146);
        	case 147:return context.getString(R.string.nazwa_en_147);
        	case 148:return context.getString(R.string.nazwa_en_148);
        	// Highest id, matching the last case in the other three tables.
        	case 149:return context.getString(R.string.nazwa_en_149);
    	}
    	// Any id outside 0 to 149 returns the literal text "-1" rather than null, so every id
    	// yields a non-null String. For the same ids, getImageResource returns the id 0 picture.
    	return "-1";
    }
}
